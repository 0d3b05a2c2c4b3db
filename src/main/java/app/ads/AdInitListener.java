/*
 * Connects Unity Ads initialization to AdManager: on success it starts loading both ad types and
 * replays any pending rewarded request; on failure it clears the initialized flag and fails that
 * request.
 */
package app.ads;

import android.util.Log;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public final class AdInitListener implements IUnityAdsInitializationListener {
    public final AdManager manager;

    public AdInitListener(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public final void onInitializationComplete() {
        Log.i("RenlaRoAds", "Unity Ads initialized.");
        this.manager.loadRewarded();
        this.manager.loadInterstitial();
        RewardedRequest rewardedRequest;
        // The request is taken and cleared in one locked step, so it reaches showRewardedAd at
        // most once, and the show runs after the lock is released.
        synchronized (AdManager.instance) {
            rewardedRequest = AdManager.pendingRequest;
            AdManager.pendingRequest = null;
        }
        if (rewardedRequest != null) {
            this.manager.showRewardedAd(rewardedRequest.activity, rewardedRequest.onComplete, rewardedRequest.onFailure);
        }
    }

    @Override
    public final void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        Log.w("RenlaRoAds", "Unity Ads init failed: " + error + ' ' + message);
        synchronized (AdManager.instance) {
            AdManager.initialized = false;
        }
        this.manager.failPendingRequest();
    }
}
