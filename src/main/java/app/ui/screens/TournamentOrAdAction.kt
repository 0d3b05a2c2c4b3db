/*
 * Handles either a tournament settings save or a rewarded-ad request, and the constructor used
 * decides which. The save path turns the prize texts into numbers, rejects negatives and applies
 * the enabled flag. It keeps the payout history from the current config, then passes apply and
 * revert actions to updateAdminConfig. The ad path ignores taps while mainState is true and needs
 * an Activity. It then hands the states to AdCallback and AdFailureHandler.
 */
package app.ui.screens

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ads.AdManager
import app.ads2.AdFailureHandler
import app.audio.SoundPlayer
import com.renlaro.app.data.TournamentConfig
import com.renlaro.app.data.sanitizeTournamentConfig
import com.renlaro.app.data.tournamentConfigToMap
import app.viewmodel.MainViewModel

// Kind 0 saves tournament settings, any other kind shows a rewarded ad.
class TournamentOrAdAction : () -> Unit {
    private val kind: Int
    private val errorState: MutableState<String?>
    private val extraState: MutableState<Any?>
    private val target: Any?
    private val mainState: MutableState<Any?>
    private val configState: State<Any?>

    /**
     * Ad kind. mainState is the in-progress flag, and configState is passed on to the ad callback.
     */
    constructor(context: Context, mainState: MutableState<Any?>, errorState: MutableState<String?>,
                extraState: MutableState<Any?>, configState: MutableState<Any?>) {
        this.kind = 1
        this.target = context
        this.mainState = mainState
        this.errorState = errorState
        this.extraState = extraState
        this.configState = configState
    }

    constructor(viewModel: MainViewModel, mainState: MutableState<Any?>, errorState: MutableState<String?>,
                configState: MutableState<Any?>, extraState: MutableState<Any?>) {
        this.kind = 0
        this.target = viewModel
        this.mainState = mainState
        this.errorState = errorState
        this.configState = configState
        this.extraState = extraState
    }

    override fun invoke() {
        if (kind == 0) {
            // Unparseable prize text maps to -1 so the negative check rejects it; 0 is a valid
            // prize.
            val prizes = (mainState.value as List<String>).map { it.toIntOrNull() ?: -1 }
            if (prizes.any { it < 0 }) {
                errorState.value = "Every prize must be 0 or more points."
                return Unit
            }
            errorState.value = null
            val updated = (configState.value as TournamentConfig)
                .copy(enabled = extraState.value as Boolean, prizes = prizes)
            val viewModel2 = target as MainViewModel
            val clean = sanitizeTournamentConfig(updated)
            val previous = viewModel2.tournamentConfigState.value
            // Keep the payout history that is stored with the current config.
            val merged = clean.copy(
                lastPaidWeekId = previous.lastPaidWeekId,
                lastWinners = previous.lastWinners,
                lastPaidAtMillis = previous.lastPaidAtMillis
            )
            // The apply action restores the merged config, and the revert action the previous
            // config.
            viewModel2.updateAdminConfig(
                label = "Tournament settings", docId = "tournament", data = tournamentConfigToMap(merged),
                onApply = { viewModel2.tournamentConfigState.value = merged },
                onRevert = { viewModel2.tournamentConfigState.value = previous }
            )
            return Unit
        } else {
            // A true flag means a request is already running, so repeated taps do nothing.
            if ((mainState.value as Boolean)) {
                return Unit
            }
            val context = target as Context
            // Only an Activity can show the ad. Any other Context gets the message below, and the
            // flag stays false.
            val activity = context as? Activity
            if (activity == null) {
                errorState.value = "Ads are not available right now. Try again in a moment."
                return Unit
            }
            // Set before the ad call so a second tap while loading returns at the check above.
            mainState.value = true
            errorState.value = null
            SoundPlayer.playPop()
            AdManager.showRewardedAd(
                activity,
                AdCallback(mainState, extraState, configState as MutableState<Any?>, errorState, 1),
                AdFailureHandler(1, mainState, errorState))
        }
    }
}
