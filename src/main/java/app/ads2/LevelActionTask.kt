/*
 * Packs one of three tap handlers into a single no-argument function object. Each constructor
 * stores its arguments in the same six loosely typed fields and records a kind, and invoke casts
 * the fields back to that constructor's types. Kind 0 puts a rewarded ad before a level action,
 * kind 1 handles a tap on a water-sort tube, and kind 2 moves an invite milestone to the next
 * mission game.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import app.audio.SoundPlayer
import app.ads.AdManager
import app.game.PourAnim
import app.game.PourAnimController
import app.game.StateUpdater
import app.game.WaterSortState
import app.ui.screens.InviteMilestoneInput
import app.ui.util.Composables
import app.ui.util.pour
import app.viewmodel.ResultHandler
import com.renlaro.app.data.MISSION_GAMES
import kotlinx.coroutines.CoroutineScope

class LevelActionTask : () -> Unit {
    /**
     * Only the constructors set this, to 0, 1 or 2, and it decides which branch of invoke runs and
     * how it reads the other fields.
     */
    val kind: Int
    val index: Int
    val target: Any?
    val loadingState: MutableState<*>
    val resultState: MutableState<*>
    val payload: Any

    constructor(levelIndex: Int, context: Context?, isLoadingState: MutableState<Boolean>, isShownState: MutableState<Boolean>, action: () -> Unit) {
        kind = 0
        index = levelIndex
        target = context
        loadingState = isLoadingState
        resultState = isShownState
        payload = action
    }

    constructor(selectedIndex: Int, controller: PourAnimController?, animScope: CoroutineScope, stateHolder: MutableState<WaterSortState>, statusText: MutableState<String?>) {
        kind = 1
        index = selectedIndex
        target = controller
        loadingState = stateHolder
        resultState = statusText
        payload = animScope
    }

    constructor(input: InviteMilestoneInput, index: Int, loadingMissionIdsState: MutableState<Boolean>, claimedMilestonesState: MutableState<InviteMilestoneInput?>, milestonesState: MutableState<List<InviteMilestoneInput>>) {
        kind = 2
        this.index = index
        target = input
        loadingState = loadingMissionIdsState
        resultState = claimedMilestonesState
        payload = milestonesState
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                val isLoadingState = loadingState as MutableState<Boolean>
                val isShownState = resultState as MutableState<Boolean>
                val action = payload as () -> Unit
                // A tap while loading or after the result was shown does nothing, so repeated taps
                // cannot start a second ad.
                if (isLoadingState.value || isShownState.value) return
                // Level indices of zero or below skip the ad and go straight to handleSilentClick.
                if (index <= 0) {
                    Composables.handleSilentClick(action, isShownState, isLoadingState)
                    return
                }
                isLoadingState.value = true
                // A null context, or one that is not an Activity, cannot host the ad, so onShow
                // runs at once.
                val activity = target as? Activity
                val onShow = DispatchAction(1, isShownState, isLoadingState, action)
                val onDismiss = ResultHandler(action, isShownState, isLoadingState, 2)
                if (activity == null) onShow.invoke()
                else AdManager.instance.showRewardedAd(activity, { onShow.invoke() }, AdFailureHandler(0, onShow, onDismiss))
            }
            1 -> {
                val stateHolder = loadingState as MutableState<WaterSortState>
                // Taps are ignored once the puzzle is won or while a pour animation is still
                // playing.
                if (stateHolder.value.won) return
                val controller = target as PourAnimController
                if (controller.pourAnim != null) return
                (resultState as MutableState<String?>).value = null
                val prevState = stateHolder.value
                if (stateHolder.value.selected == -1) {
                    if (!prevState.tubes[index].isEmpty()) {
                        SoundPlayer.playClick()
                        stateHolder.value = prevState.copy(selected = index)
                    }
                } else if (stateHolder.value.selected == index) {
                    SoundPlayer.playClick()
                    stateHolder.value = prevState.copy(selected = -1)
                } else {
                    // A null result means the pour is refused; otherwise moved is the whole tube
                    // list after the pour.
                    val moved = pour(stateHolder.value.selected, index, prevState.tubes)
                    if (moved != null) {
                        val srcIndex = stateHolder.value.selected
                        // The amount poured is how much the destination grew: a destination of 1
                        // that becomes 3 gives 2.
                        val amount = moved[index].size - prevState.tubes[index].size
                        // The colour comes from the old source tube, whose last element is its
                        // top.
                        val color = prevState.tubes[srcIndex].last()
                        val won = Composables.isSolved(moved)
                        val moves = prevState.moves
                        val historyNow = prevState.history
                        // Selection and hint are cleared now while the tubes stay unchanged; the
                        // moved tubes, win flag and old history go to StateUpdater, which
                        // startPour receives as its finish step.
                        stateHolder.value = prevState.copy(selected = -1, hint = null)
                        SoundPlayer.playSound("splash")
                        val anim = PourAnim(srcIndex, index, color, amount)
                        val finish = StateUpdater(moved, moves, historyNow, prevState.tubes, won, stateHolder)
                        controller.startPour(payload as CoroutineScope, anim, finish)
                    } else if (!prevState.tubes[index].isEmpty()) {
                        SoundPlayer.playClick()
                        stateHolder.value = prevState.copy(selected = index)
                    } else {
                        SoundPlayer.playSound("error")
                        stateHolder.value = prevState.copy(selected = -1)
                    }
                }
            }
            else -> {
                val loadingMissions = loadingState as MutableState<Boolean>
                val claimedMilestones = resultState as MutableState<InviteMilestoneInput?>
                val milestones = payload as MutableState<List<InviteMilestoneInput>>
                val input = target as InviteMilestoneInput
                val gameIds = MISSION_GAMES.map { it.first }
                val idx = gameIds.indexOf(input.gameId)
                // Game ids are cycled: with three games and the current one last, (2 + 1) % 3
                // gives 0 and wraps to the first. An unknown gameId gives indexOf -1 and so picks
                // the first game, and an empty list makes the modulo throw.
                val next = gameIds[(idx + 1) % gameIds.size]
                loadingMissions.value = true
                claimedMilestones.value = null
                // A new list is assigned so the state sees a different value and readers
                // recompose; index must lie inside the list.
                val updated = milestones.value.toMutableList()
                updated[index] = input.copy(gameId = next)
                milestones.value = updated
            }
        }
    }
}
