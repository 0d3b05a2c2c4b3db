/*
 * Unity Ads for the whole app: initializes the SDK once, keeps one rewarded and one interstitial ad
 * loaded, and shows rewarded ads on request. A rewarded request made before the SDK is ready or
 * before the ad has loaded waits in pendingRequest: AdInitListener replays it after init, and
 * RetryShowTask checks every 200 ms until the ad is loaded or loading has stopped. The flags and
 * timestamps are shared with InterstitialShower and InterstitialShowListener. Every result reaches
 * the caller's callbacks on the main thread.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

object AdManager {
    // The code gives no Unity game id; the app's Unity project id goes here.
    private const val GAME_ID = "0000000"
    private const val TEST_MODE = false
    private const val REWARDED_PLACEMENT = "BP_Rewarded_Android"
    private const val INTERSTITIAL_PLACEMENT = "BP_Interstitial_Android"

    /** The manager itself, for the Java callers and their locks. */
    @JvmField val instance: AdManager = this
    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    /** Set when initialization has been started; AdInitListener clears it when init fails. */
    @JvmField var initialized = false
    @JvmField var pendingRequest: RewardedRequest? = null
    @JvmField var rewardedLoaded = false
    @JvmField var rewardedLoading = false
    @JvmField var rewardedShowing = false
    @JvmField var interstitialLoaded = false
    private var interstitialLoading = false
    @JvmField var interstitialShowing = false
    /** When the last ad, rewarded or interstitial, was shown (ms); 0 until one is recorded. */
    @JvmField var lastAdShownAt = 0L
    /** When InterstitialShower last tried to show an interstitial (ms). */
    @JvmField var lastLoadAt = 0L

    fun initialize(context: Context) {
        synchronized(this) {
            if (initialized) return
            initialized = true
        }
        UnityAds.initialize(context.applicationContext, GAME_ID, TEST_MODE, AdInitListener(this))
    }

    fun loadRewarded() {
        synchronized(this) {
            if (rewardedLoaded || rewardedLoading) return
            rewardedLoading = true
        }
        UnityAds.load(REWARDED_PLACEMENT, object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String) {
                rewardedLoaded = true
                rewardedLoading = false
            }

            // A waiting RetryShowTask sees loading stopped with no ad and fails its request.
            override fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String) {
                Log.w("RenlaRoAds", "Rewarded load failed: $error $message")
                rewardedLoaded = false
                rewardedLoading = false
            }
        })
    }

    fun loadInterstitial() {
        synchronized(this) {
            if (interstitialLoaded || interstitialLoading) return
            interstitialLoading = true
        }
        UnityAds.load(INTERSTITIAL_PLACEMENT, object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String) {
                interstitialLoaded = true
                interstitialLoading = false
            }

            override fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String) {
                Log.w("RenlaRoAds", "Interstitial load failed: $error $message")
                interstitialLoaded = false
                interstitialLoading = false
            }
        })
    }

    /**
     * Shows a rewarded ad in [activity]: [onComplete] runs when it was watched to the end,
     * [onFailure] gets the reason and a message otherwise. Only one request waits at a time.
     */
    fun showRewardedAd(activity: Activity, onComplete: () -> Any?, onFailure: (AdAvailability, String) -> Unit) {
        if (activity.isFinishing || activity.isDestroyed) {
            runOnMain(AdStatusReporter(onFailure, 0))
            return
        }
        if (rewardedShowing || interstitialShowing) {
            runOnMain(AdStatusReporter(onFailure, 1))
            return
        }
        // Before init the request waits for AdInitListener, which replays it once the SDK is up.
        if (!UnityAds.isInitialized()) {
            synchronized(this) {
                if (pendingRequest != null) {
                    runOnMain(AdStatusReporter(onFailure, 2))
                    return
                }
                pendingRequest = RewardedRequest(activity, onComplete, onFailure)
            }
            initialize(activity)
            return
        }
        if (rewardedLoaded) {
            showRewardedNow(activity, onComplete, onFailure)
            return
        }
        synchronized(this) {
            if (pendingRequest != null) {
                runOnMain(AdStatusReporter(onFailure, 3))
                return
            }
            pendingRequest = RewardedRequest(activity, onComplete, onFailure)
        }
        loadRewarded()
        mainHandler.postDelayed(RetryShowTask(0), 200L)
    }

    /** Shows the loaded rewarded ad at once. */
    fun showRewardedNow(activity: Activity, onComplete: () -> Any?, onFailure: (AdAvailability, String) -> Unit) {
        if (activity.isFinishing || activity.isDestroyed) {
            runOnMain(AdStatusReporter(onFailure, 4))
            return
        }
        synchronized(this) {
            if (rewardedShowing) {
                runOnMain(AdStatusReporter(onFailure, 5))
                return
            }
            // Cleared before the show, so the next load starts as soon as this ad ends.
            rewardedLoaded = false
            rewardedShowing = true
        }
        try {
            UnityAds.show(activity, REWARDED_PLACEMENT, object : IUnityAdsShowListener {
                override fun onUnityAdsShowStart(placementId: String) {
                    lastAdShownAt = System.currentTimeMillis()
                }

                override fun onUnityAdsShowClick(placementId: String) {}

                // Only an ad watched to the end pays; a skipped one reports FREQUENCY_CAP.
                override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
                    lastAdShownAt = System.currentTimeMillis()
                    rewardedShowing = false
                    loadRewarded()
                    if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) runOnMain(onComplete)
                    else runOnMain { onFailure(AdAvailability.FREQUENCY_CAP, "The ad was skipped.") }
                }

                override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) {
                    Log.w("RenlaRoAds", "Rewarded show failed: $error $message")
                    rewardedShowing = false
                    loadRewarded()
                    runOnMain { onFailure(AdAvailability.NO_FILL, message) }
                }
            })
        } catch (e: Throwable) {
            Log.w("RenlaRoAds", "Rewarded show threw", e)
            rewardedShowing = false
            loadRewarded()
            runOnMain(AdStatusReporter(onFailure, 6))
        }
    }

    /** Takes the waiting request, if any, and reports that no ad is available. */
    fun failPendingRequest() {
        val request = synchronized(this) {
            val current = pendingRequest
            pendingRequest = null
            current
        } ?: return
        runOnMain(AdTask(request, 0))
    }

    private fun runOnMain(block: () -> Any?) {
        mainHandler.post { block() }
    }
}
