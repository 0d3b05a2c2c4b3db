/*
 * Runs an endless loop that every 30 seconds decides whether to load or show an interstitial ad
 * for the given route, sharing timestamps and showing/loaded flags with AdManager's static fields.
 * Each pass waits if the context is not a live Activity and initializes Unity Ads if needed.
 * Otherwise it shows a loaded ad once five minutes have passed since the last ad and at least a
 * minute since the last show attempt.
 */
package app.ads3

import android.app.Activity
import android.content.Context
import android.util.Log
import app.ads.AdManager
import app.ads.GameNames
import app.ads.InterstitialShowListener
import com.unity3d.ads.UnityAds
import kotlinx.coroutines.delay

class InterstitialShower(private val context: Context, private val route: String) {
    suspend fun show() {
        while (true) {
            val act = context as? Activity
            if (act == null || act.isFinishing || act.isDestroyed) { delay(30000L); continue }
            if (!UnityAds.isInitialized()) { AdManager.instance.initialize(act); delay(30000L); continue }
            val now = System.currentTimeMillis()
            // A zero timestamp means no ad has been recorded yet, so the first pass starts the
            // five-minute clock now instead of showing at once.
            if (AdManager.lastAdShownAt == 0L) AdManager.lastAdShownAt = now
            var elapsed = now - AdManager.lastAdShownAt
            val exempt = GameNames.gameNames.contains(route)
            // exempt routes and the first five minutes only keep an interstitial loaded
            if (!exempt && elapsed >= 300000L && AdManager.lastAdShownAt > 0) {
                if (!AdManager.rewardedShowing && !AdManager.interstitialShowing) {
                    if (!AdManager.interstitialLoaded) { AdManager.instance.loadInterstitial() }
                    else {
                        // For example, if a show was attempted 45000 ms ago, this pass skips and
                        // the next pass, 30 seconds later, may show.
                        if (now - AdManager.lastLoadAt >= 60000L) {
                            AdManager.lastLoadAt = now
                            // Clearing loaded and setting showing before the call keeps later
                            // passes from starting a second show; if show throws, the showing flag
                            // is reset and a reload is requested.
                            AdManager.interstitialLoaded = false
                            AdManager.interstitialShowing = true
                            try {
                                UnityAds.show(act, "BP_Interstitial_Android", InterstitialShowListener())
                            } catch (e: Throwable) {
                                Log.w("RenlaRoAds", "Interstitial show threw", e)
                                AdManager.interstitialShowing = false
                                AdManager.instance.loadInterstitial()
                            }
                        }
                    }
                }
            } else {
                AdManager.instance.loadInterstitial()
            }
            delay(30000L)
        }
    }
}
