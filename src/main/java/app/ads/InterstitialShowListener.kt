/*
 * Show listener of the interstitial ad: records when an ad was shown, clears the showing flag when
 * the ad ends or fails, and loads the next interstitial.
 */
package app.ads

import android.util.Log
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class InterstitialShowListener : IUnityAdsShowListener {
    override fun onUnityAdsShowStart(placementId: String) {
        AdManager.lastAdShownAt = System.currentTimeMillis()
    }

    override fun onUnityAdsShowClick(placementId: String) {}

    override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
        AdManager.lastAdShownAt = System.currentTimeMillis()
        AdManager.interstitialShowing = false
        AdManager.loadInterstitial()
    }

    override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) {
        Log.w("RenlaRoAds", "Interstitial show failed: $error $message")
        AdManager.interstitialShowing = false
        AdManager.loadInterstitial()
    }
}
