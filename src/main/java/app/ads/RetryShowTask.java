/*
 * Works against AdManager's static state: it reads pendingRequest under the AdManager instance
 * lock, checks the rewardedLoaded and rewardedLoading flags, and reschedules itself through
 * mainHandler, so each run either shows, fails or queues one more check.
 */
package app.ads;

// Shows the pending rewarded ad once it has loaded, checking again every 200 ms (up to 50 times)
// while it is still loading; otherwise the pending request is failed.
public final class RetryShowTask implements Runnable {
    public final int attempt;

    public RetryShowTask(int attempt) {
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        int i = this.attempt;
        app.ads.AdManager adManager = app.ads.AdManager.instance;
        app.ads.RewardedRequest rewardedRequest = null;
        // The lock is held only while the shared request is read; the show and fail calls run
        // outside it.
        synchronized (adManager) {
            app.ads.RewardedRequest current = app.ads.AdManager.pendingRequest;
            if (current != null) {
                rewardedRequest = current;
            }
        }
        if (rewardedRequest != null) {
            android.app.Activity activity = rewardedRequest.activity;
            if (activity.isFinishing() || activity.isDestroyed()) {
                adManager.failPendingRequest();
                return;
            }
            if (app.ads.AdManager.rewardedLoaded) {
                synchronized (adManager) {
                    // Clearing the request before showing stops another retry, or the init
                    // listener, from picking up the same request again.
                    app.ads.AdManager.pendingRequest = null;
                }
                adManager.showRewardedNow(activity, rewardedRequest.onComplete, rewardedRequest.onFailure);
                return;
            }
            // If the task started at attempt 0, the run at attempt 50 fails after 50 reschedules ×
            // 200 ms = 10 s; it fails at once if loading has stopped with no ad loaded.
            if (!app.ads.AdManager.rewardedLoading || i >= 50) {
                adManager.failPendingRequest();
            } else {
                app.ads.AdManager.mainHandler.postDelayed(new app.ads.RetryShowTask(i + 1), 200L);
            }
        }
    }
}
