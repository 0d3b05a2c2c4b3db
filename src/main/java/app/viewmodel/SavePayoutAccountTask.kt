/*
 * Stores the payment method and payout account in the local profile, then syncs the profile and
 * reports through the callback with a message chosen by the sync result.
 */
package app.viewmodel

import com.renlaro.app.data.PaymentMethod
import com.renlaro.app.data.maskPayoutAccount

internal class SavePayoutAccountTask(
    private val viewModel: MainViewModel,
    private val callback: (Boolean, String) -> Unit,
    private val method: PaymentMethod,
    private val account: String,
) {
    suspend fun run() {
        viewModel.localStore.updateProfile { copy(savedPayoutMethodId = method.id, savedPayoutMethodName = method.name, savedPayoutAccount = account) }
        val accepted = viewModel.syncProfile(false)
        // The first callback argument is true on both branches, and only the message differs, with
        // the account masked on success.
        if (accepted) callback(true, "Payout account saved — ${method.name} ${maskPayoutAccount(account)}.")
        else callback(true, "Payout account saved on this phone. It will sync to the cloud when you are back online.")
    }
}
