/*
 * A rewarded-ad request waiting for Unity Ads to initialize or for the ad to load: the activity to
 * show it in and the callbacks of AdManager.showRewardedAd.
 */
package app.ads

import android.app.Activity

class RewardedRequest(
    @JvmField val activity: Activity,
    @JvmField val onComplete: () -> Any?,
    @JvmField val onFailure: (AdAvailability, String) -> Unit
)
