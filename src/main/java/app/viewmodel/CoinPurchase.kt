/*
 * The coin shop's side of the payment provider: the options it offers and its error go into the
 * view model's coinShopState, which the shop screen draws; openCoinPurchase hands the purchase to
 * the provider's checkout. No coins are credited here: a paid checkout is credited to the cloud
 * profile by the provider, which refreshData takes; an unpaid one leaves the provider's reason in
 * paymentError.
 */
package app.viewmodel

import billing.PaymentProvider

/** The payment-provider state the shop reads: loading, the provider's error, its payment options. */
data class CoinShopState(
    val isLoading: Boolean = true,
    val paymentError: String? = null,
    val paymentOptions: List<PaymentProvider.PaymentOption> = emptyList(),
)

class CoinPurchase(private val viewModel: MainViewModel) {
    fun loadOptions() {
        viewModel.coinShopState.value = viewModel.coinShopState.value.copy(isLoading = true)
        PaymentProvider.loadOptions(
            { options -> viewModel.coinShopState.value = CoinShopState(false, null, options) },
            { error -> viewModel.coinShopState.value = CoinShopState(false, error) },
        )
    }

    fun open() {
        viewModel.statusMessage.value = "Opening payment…"
        PaymentProvider.checkout { paid, message ->
            viewModel.statusMessage.value = null
            if (paid) viewModel.refreshData() else viewModel.coinShopState.value = viewModel.coinShopState.value.copy(paymentError = message)
        }
    }
}
