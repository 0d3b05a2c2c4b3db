/*
 * Routes one incoming value into MainViewModel state, and the kind fixed at construction picks the
 * branch. Kinds 0 to 10 write rewards, match, config or settings values into the owner's state
 * holders, and raw maps are first turned into typed configs. Kind 11, kind 12 and every other kind
 * persist the sfx, music and vibration toggles through the local store in viewModelScope. Each
 * branch casts value to the type it expects, so a value of the wrong type throws
 * ClassCastException; a null raw map or settings value (a missing document) changes nothing. The
 * result is always Unit.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.audio.SoundPlayer
import com.renlaro.app.data.AppSettings
import com.renlaro.app.data.DailyMissionsConfig
import com.renlaro.app.data.DuelMatch
import com.renlaro.app.data.InviteMilestonesConfig
import com.renlaro.app.data.achievementsConfigFromRaw
import com.renlaro.app.data.duelConfigFromRaw
import com.renlaro.app.data.happyHourConfigFromRaw
import com.renlaro.app.data.luckyDrawConfigFromRaw
import com.renlaro.app.data.spinConfigFromRaw
import com.renlaro.app.data.tournamentConfigFromRaw
import kotlinx.coroutines.launch

// Pushes config, settings and toggle updates into MainViewModel state; the branch is chosen by kind.
internal class ConfigUpdateHandler(
    private val owner: MainViewModel,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val rewards = value as List<Int>
                owner.dailyCheckInRewardsState.value = rewards
            }
            // A null match, or a state other than MatchedState, leaves duelMatchState unchanged,
            // so this branch only refreshes an existing match and never moves a searching or idle
            // state to matched.
            1 -> {
                val v = value as DuelMatch?
                if (v != null && owner.duelMatchState.value is MatchedState) {
                    owner.duelMatchState.value = MatchedState(v)
                }
            }
            2 -> {
                val config = value as DailyMissionsConfig
                owner.dailyMissionsConfigState.value = config
            }
            3 -> {
                val config = value as InviteMilestonesConfig
                owner.inviteMilestonesState.value = config
                // syncing is set before startSync runs, so anything startSync reads already sees
                // the flag on.
                owner.syncing = true
                owner.startSync()
            }
            4 -> {
                val v = value as Map<String, Any?>? ?: return
                owner.luckyDrawConfigState.value = luckyDrawConfigFromRaw(v)
            }
            5 -> {
                val v = value as Map<String, Any?>? ?: return
                owner.tournamentConfigState.value = tournamentConfigFromRaw(v)
            }
            6 -> {
                val v = value as Map<String, Any?>? ?: return
                owner.happyHourConfigState.value = happyHourConfigFromRaw(v)
            }
            7 -> {
                val v = value as Map<String, Any?>? ?: return
                owner.duelConfigState.value = duelConfigFromRaw(v)
            }
            8 -> {
                val v = value as Map<String, Any?>? ?: return
                owner.spinConfigState.value = spinConfigFromRaw(v)
            }
            9 -> {
                val v = value as Map<String, Any?>? ?: return
                owner.achievementsConfigState.value = achievementsConfigFromRaw(v)
            }
            10 -> {
                val settings = value as AppSettings? ?: return
                owner.appSettingsState.value = settings
            }
            11 -> {
                val flag = value as Boolean
                // The store write runs in a coroutine and may finish after the click below plays;
                // the click plays only when sound is being turned on.
                owner.viewModelScope.launch { owner.localStore.setSfxEnabled(flag) }
                if (flag) SoundPlayer.playClick()
            }
            12 -> {
                val flag = value as Boolean
                owner.viewModelScope.launch { owner.localStore.setMusicEnabled(flag) }
            }
            else -> {
                // Every kind above 12, and any negative kind, lands here as the vibration toggle.
                val flag = value as Boolean
                owner.viewModelScope.launch { owner.localStore.setVibrationEnabled(flag) }
            }
        }
    }
}
