/*
 * Runs the Hint and Hammer boosters for the Water Sort board and restores the payout editor's
 * saved values when editing is cancelled. Both boosters first refuse while the level is won or a
 * pour animation is playing. They then check the player's coins. If the check passes, they launch
 * hintAction or hammerAction in the shared coroutine scope. Board, profile and status text come in
 * as Compose MutableState, so every change made here or by those boosters shows on screen.
 */
package app.game

import app.audio.SoundPlayer
import app.ui.util.pour
import app.viewmodel.MainViewModel
import com.renlaro.app.data.PaymentMethod
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.savedPayoutMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Handles the in-game Hint and Hammer boosters.
 */
class ActionHandler(
    private val repo: MainViewModel,
    private val scope: CoroutineScope,
    private val gameState: MutableState<WaterSortState>,
    private val profileState: State<PlayerProfile>,
    private val statusText: MutableState<String?>,
    private val pourController: PourAnimController,
) {
    /**
     * True once the level is won or while pourController holds an active pour; both boosters then
     * return without touching the status text.
     */
    fun isBusy(): Boolean = gameState.value.won || pourController.pourAnim != null

    fun onHint() {
        if (isBusy()) return
        val tubes = gameState.value.tubes
        // First legal pour between two different tubes, if any.
        var hint: Pair<Int, Int>? = null
        search@ for (from in tubes.indices) {
            for (to in tubes.indices) {
                // A non-null result from pour means the pour is legal. Scanning from-major
                // means the lowest source index wins: with pours 2→0 and 1→3 both legal, the hint
                // is (1, 3).
                if (from != to && pour(from, to, tubes) != null) {
                    hint = Pair(from, to)
                    break@search
                }
            }
        }
        if (hint == null) {
            statusText.value = "No moves left — try Undo."
            return
        }
        // The coin check comes after the move search, so a board with no moves reports that even
        // when the player is short of coins.
        if (profileState.value.coins < 60) {
            statusText.value = "Hint costs 60 coins — you have ${profileState.value.coins}."
            return
        }
        // The launch returns at once; the hint and status update arrive when hintAction runs in
        // the scope.
        val found: Pair<Int, Int> = hint
        scope.launch {
            hintAction(repo, found, gameState, statusText)
        }
    }

    fun onHammer() {
        if (isBusy()) return
        if (profileState.value.coins < 100) {
            statusText.value = "Hammer costs 100 coins — you have ${profileState.value.coins}."
            return
        }
        // Prefers the selected tube when it is in range and non-empty. Otherwise it takes the
        // fullest tube, and on ties the first one. For example, selected -1 with sizes [2, 4, 4,
        // 0] gives index 1. It returns only when there are no tubes at all.
        val index = gameState.value.selected
            .takeIf { it >= 0 && gameState.value.tubes[it].isNotEmpty() }
            ?: gameState.value.tubes.indices.maxByOrNull { gameState.value.tubes[it].size }
            ?: return
        // The fullest-tube fallback can still land on an empty tube when every tube is empty; this
        // stops the smash then.
        if (gameState.value.tubes[index].isEmpty()) return
        scope.launch {
            hammerAction(repo, profileState, statusText, gameState, index)
        }
    }
}

/**
 * Closes the payout editor and restores the saved payout account and method.
 */
fun cancelPayoutEdit(
    paymentMethods: List<PaymentMethod>,
    editing: MutableState<Boolean>,
    profileState: MutableState<PlayerProfile>,
    payoutAccount: MutableState<String>,
    selectedMethod: MutableState<PaymentMethod>,
    payoutError: MutableState<String?>,
) {
    SoundPlayer.playClick()
    editing.value = false
    payoutAccount.value = profileState.value.savedPayoutAccount
    // Looks up the profile's saved method in paymentMethods. When that gives null, the current
    // selection is left unchanged.
    val method = savedPayoutMethod(paymentMethods, profileState.value)
    if (method != null) {
        selectedMethod.value = method
    }
    payoutError.value = null
}
