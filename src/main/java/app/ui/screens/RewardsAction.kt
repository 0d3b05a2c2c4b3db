/*
 * Packs several actions into one function object, and myIndex chooses which one invoke runs. Index
 * 0 checks and saves Happy Hour settings, index 1 restores the player's saved payout method into
 * the form, and any other index saves a payout account. Each action reads and writes a fixed set
 * of Compose state slots given at construction, so callers must pass the slots in the order each
 * branch expects. The first constructor always uses index 1 and captures the payment method list.
 * The second captures the view model and takes the index, which also decides how its last two
 * slots are stored.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.viewmodel.MainViewModel
import com.renlaro.app.data.HappyHourConfig
import com.renlaro.app.data.PaymentMethod
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.happyHourConfigToMap
import com.renlaro.app.data.sanitizeHappyHourConfig
import com.renlaro.app.data.savedPayoutMethod
import kotlinx.coroutines.launch

class RewardsAction : () -> Unit {
    /**
     * Chooses the branch of invoke and is fixed at construction.
     */
    val myIndex: Int
    /**
     * Holds the payment method list for index 1 and the view model otherwise, and each branch
     * casts it back to the type it needs.
     */
    val captured: Any
    /**
     * Declared read-only, so the payout-saving branch casts it back to MutableState before handing
     * it to SuccessFailureHandler.
     */
    val sharedState: State<Any?>
    val firstState: MutableState<Any?>
    val secondState: MutableState<Any?>
    val thirdState: MutableState<Any?>
    val fourthState: MutableState<Any?>
    val fifthState: MutableState<Any?>

    constructor(
        paymentMethods: ArrayList<PaymentMethod>,
        sharedState: MutableState<Any?>,
        firstState: MutableState<Any?>,
        secondState: MutableState<Any?>,
        thirdState: MutableState<Any?>,
        fourthState: MutableState<Any?>,
        fifthState: MutableState<Any?>
    ) {
        myIndex = 1
        captured = paymentMethods
        this.sharedState = sharedState
        this.firstState = firstState
        this.secondState = secondState
        this.thirdState = thirdState
        this.fourthState = fourthState
        this.fifthState = fifthState
    }

    constructor(
        vm: MainViewModel,
        firstState: MutableState<Any?>,
        secondState: MutableState<Any?>,
        thirdState: MutableState<Any?>,
        fourthState: MutableState<Any?>,
        fifthState: MutableState<Any?>,
        sharedState: MutableState<Any?>,
        index: Int
    ) {
        myIndex = index
        captured = vm
        this.firstState = firstState
        this.secondState = secondState
        this.thirdState = thirdState
        this.fourthState = fourthState
        // Index 2 keeps the slots as given; index 0 swaps the last two.
        when (index) {
            2 -> {
                this.fifthState = fifthState
                this.sharedState = sharedState
            }
            else -> {
                this.sharedState = fifthState
                this.fifthState = sharedState
            }
        }
    }

    override fun invoke() {
        when (myIndex) {
            0 -> {
                // A blank or non-numeric entry parses to -1, or to 0 for the multiplier, and the
                // range check below always rejects those values.
                val start = (firstState.value as String).toIntOrNull() ?: -1
                val end = (secondState.value as String).toIntOrNull() ?: -1
                val reward = (thirdState.value as String).toIntOrNull() ?: 0
                // For example, start 22 and end 22 fail because they are equal, while 9 to 17 with
                // multiplier 2 passes.
                if (start !in 0..23 || end !in 0..23 || reward !in 1..10 || start == end) {
                    fourthState.value = "Happy Hour: hours 0-23 (start and end different), multiplier 1-10."
                } else {
                    fourthState.value = null
                    // The Boolean in fifthState and the three parsed numbers go, by position, into
                    // a copy of the current config held in sharedState.
                    val updated = (sharedState.value as HappyHourConfig).copy(fifthState.value as Boolean, start, end, reward)
                    val vm = captured as MainViewModel
                    val sanitizedUpdated = sanitizeHappyHourConfig(updated)
                    // Captured before the update so that the second lambda can put the old config
                    // back, while the first puts in the sanitized new one.
                    val previous = vm.happyHourConfigState.value
                    vm.updateAdminConfig(
                        "Happy Hour settings", "happyHour",
                        happyHourConfigToMap(sanitizedUpdated),
                        { vm.happyHourConfigState.value = sanitizedUpdated },
                        { vm.happyHourConfigState.value = previous }
                    )
                }
            }

            1 -> {
                // Looks up the profile's saved method in the captured list. A null result leads to
                // the "not available" message.
                @Suppress("UNCHECKED_CAST")
                val savedMethod = savedPayoutMethod(captured as List<PaymentMethod>, sharedState.value as PlayerProfile)
                if (savedMethod == null) {
                    firstState.value = "Your saved payment method (${ (sharedState.value as PlayerProfile).savedPayoutMethodName }) is not available right now. Tap EDIT and save another payout account."
                } else {
                    secondState.value = savedMethod
                    thirdState.value = (sharedState.value as PlayerProfile).savedPayoutAccount
                    firstState.value = null
                    fourthState.value = null
                    // On success this fills the method and account slots, clears both message
                    // slots and writes 2 into fifthState.
                    fifthState.value = 2
                }
            }

            else -> {
                // firstState holds the chosen method, or null if none is chosen yet, and
                // secondState receives the messages.
                val acct = firstState.value as PaymentMethod?
                if (acct == null) {
                    secondState.value = "Pick a payment method first."
                } else {
                    val account = thirdState.value as String
                    @Suppress("UNCHECKED_CAST")
                    val onResult = SuccessFailureHandler(fourthState as MutableState<String?>, secondState as MutableState<String?>, fifthState as MutableState<Boolean>, sharedState as MutableState<Any?>)
                    val vm = captured as MainViewModel
                    val details = account.trim()
                    // An account that is empty after trimming goes straight to the callback with
                    // false and never reaches the view model.
                    if (details.isEmpty()) {
                        onResult(false, "Enter your ${acct.name} account details first.")
                    } else {
                        // Launched in viewModelScope, so the save follows the view model's
                        // lifetime instead of the caller's composition.
                        vm.viewModelScope.launch {
                            vm.savePayoutAccount(onResult, acct, details)
                        }
                    }
                }
            }
        }
    }
}
