/*
 * Zero-argument action whose behaviour depends on which secondary constructor built it: one
 * advances a fruit-slice level and resets the round, the other resolves a payout method and
 * account and starts a cash-out. The stage constructor stores its states in fields named for the
 * payout flow, so in stage 0 the field names do not describe their contents. The cash-out path
 * launches cashOut on the view model's scope. It hands that coroutine a
 * ResultMessageHandler, which reports the outcome back through the busy, result and message
 * states.
 */
package app.game

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.ui.main.UiHelpers
import app.ui.screens.ResultMessageHandler
import app.viewmodel.MainViewModel
import app.viewmodel.cashOut
import com.renlaro.app.data.PaymentMethod
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.savedPayoutMethod
import kotlinx.coroutines.launch

/**
 * Every field is stored star-projected, so each branch casts to the concrete state type it
 * expects; a mismatched argument fails with ClassCastException only when invoked.
 */
@Suppress("UNCHECKED_CAST")
class PayoutSaveAction private constructor(
    private val stage: Int,
    private val payoutMethods: Any?,
    private val gameController: MainViewModel,
    private val requestId: Int,
    private val payoutMethodState: MutableState<*>,
    private val profileState: State<*>,
    private val messageState: MutableState<*>,
    private val accountState: MutableState<*>,
    private val busyState: MutableState<*>,
    private val resultState: MutableState<*>
) : () -> Unit {

    /**
     * Builds stage 1; payoutMethods is the list searched for the profile's saved method when
     * nothing is selected.
     */
    constructor(
        payoutMethods: ArrayList<*>,
        gameController: MainViewModel,
        requestId: Int,
        payoutMethodState: MutableState<*>,
        profileState: MutableState<*>,
        messageState: MutableState<*>,
        accountState: MutableState<*>,
        busyState: MutableState<*>,
        resultState: MutableState<*>
    ) : this(1, payoutMethods, gameController, requestId, payoutMethodState, profileState, messageState, accountState, busyState, resultState)

    /**
     * Builds stage 0; payoutMethodState holds the level counter and the other six states are only
     * handed on to the reset.
     */
    constructor(
        gameController: MainViewModel,
        requestId: Int,
        payoutMethodState: MutableState<*>,
        messageState: MutableState<*>,
        accountState: MutableState<*>,
        busyState: MutableState<*>,
        resultState: MutableState<*>,
        payoutMethods: MutableState<*>,
        profileState: MutableState<*>
    ) : this(0, payoutMethods, gameController, requestId, payoutMethodState, profileState, messageState, accountState, busyState, resultState)

    // Stage 0 is the fruit-slice next-level action; any other stage submits the saved payout.
    override fun invoke() {
        when (stage) {
            0 -> {
                val state = payoutMethodState as MutableState<Int>
                // Passes the level plus 10 before incrementing, so level 3 sends 13 and the state
                // then becomes 4.
                gameController.sendGift(requestId, UiHelpers.getIntValue(state) + 10, "fruitSlice")
                state.value = UiHelpers.getIntValue(state) + 1
                // Resets the remaining six states so the next level starts from an empty round.
                UiHelpers.resetGameState(
                    messageState as MutableState<Int>, accountState as MutableState<Map<Int, SpawnedItem>>, busyState as MutableState<Int>,
                    resultState as MutableState<Int>, payoutMethods as MutableState<Boolean>, profileState as MutableState<Boolean>
                )
                return Unit
            }

            else -> {
                var selectedMethod = payoutMethodState.value as PaymentMethod?
                val state = profileState as State<PlayerProfile>
                // A null selection falls back to the profile's saved method as found in the
                // available list.
                if (selectedMethod == null) {
                    selectedMethod = savedPayoutMethod(payoutMethods as List<PaymentMethod>, state.value)
                }
                // Still null means the saved method is not in the list, so only the message is set
                // and no cash-out starts.
                if (selectedMethod == null) {
                    (messageState as MutableState<String?>).value = "Your saved payment method is not available right now. Tap EDIT and save another payout account."
                } else {
                    var account = accountState.value as String
                    // Blank account text falls back to the account stored on the profile.
                    if (account.isBlank()) {
                        account = state.value.savedPayoutAccount
                    }
                    (messageState as MutableState<String?>).value = null
                    (busyState as MutableState<Any?>).value = null
                    // Message and busy states are cleared before launching so a previous error
                    // does not linger; the handler writes the result into the same states.
                    val handler = ResultMessageHandler(busyState as MutableState<String?>, resultState as MutableState<String?>, messageState)
                    // Running on viewModelScope ties the cash-out to the view model's lifetime
                    // rather than to this composition.
                    val method: PaymentMethod = selectedMethod
                    gameController.viewModelScope.launch {
                        gameController.cashOut(requestId, method, account, handler)
                    }
                }
                return Unit
            }
        }
    }
}
