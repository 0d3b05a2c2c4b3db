/*
 * Stand-in for the Unity Ads SDK (com.unity3d.ads, not served here): a plain ad service that
 * answers through the listeners the app passes, each answer posted on the main thread.
 * initialize completes (it fails with INVALID_ARGUMENT only for a blank game id); load marks the
 * placement loaded; show of a loaded placement calls onUnityAdsShowStart, then
 * onUnityAdsShowComplete(COMPLETED), and uses the load up. Showing before initialize or without a
 * load fails as the real SDK does (NOT_INITIALIZED, NOT_READY). With the system property
 * renlaro.ads.fail=true every load fails with NO_FILL and every show with NOT_READY, so a failed
 * ad can be tried.
 */
package com.unity3d.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object UnityAds {

    enum class UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }

    enum class UnityAdsLoadError { INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT }

    enum class UnityAdsShowError {
        NOT_INITIALIZED, NOT_READY, VIDEO_PLAYER_ERROR, INVALID_ARGUMENT, NO_CONNECTION, ALREADY_SHOWING, INTERNAL_ERROR, TIMEOUT
    }

    enum class UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    @Volatile
    private var initialized = false
    private val loaded = mutableSetOf<String>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private fun failing() = System.getProperty("renlaro.ads.fail") == "true"

    @JvmStatic
    fun initialize(context: Context, gameId: String, testMode: Boolean, initializationListener: IUnityAdsInitializationListener?) {
        mainHandler.post {
            if (gameId.isBlank()) {
                initializationListener?.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "Game ID is empty")
            } else {
                initialized = true
                initializationListener?.onInitializationComplete()
            }
        }
    }

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    @JvmStatic
    fun load(placementId: String, listener: IUnityAdsLoadListener?) {
        mainHandler.post {
            when {
                !initialized -> listener?.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "Unity Ads is not initialized")
                failing() -> listener?.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill for placement $placementId")
                else -> {
                    synchronized(loaded) { loaded += placementId }
                    listener?.onUnityAdsAdLoaded(placementId)
                }
            }
        }
    }

    @JvmStatic
    fun show(activity: Activity, placementId: String, showListener: IUnityAdsShowListener?) {
        mainHandler.post {
            when {
                !initialized -> showListener?.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_INITIALIZED, "Unity Ads is not initialized")
                failing() || !synchronized(loaded) { loaded.remove(placementId) } ->
                    showListener?.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement $placementId is not ready")
                else -> {
                    showListener?.onUnityAdsShowStart(placementId)
                    mainHandler.post { showListener?.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED) }
                }
            }
        }
    }
}

interface IUnityAdsInitializationListener {
    fun onInitializationComplete()
    fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String)
}

interface IUnityAdsLoadListener {
    fun onUnityAdsAdLoaded(placementId: String)
    fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String)
}

interface IUnityAdsShowListener {
    fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String)
    fun onUnityAdsShowStart(placementId: String)
    fun onUnityAdsShowClick(placementId: String)
    fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState)
}
