/*
 * Buys tickets for the next Lucky Draw and reports the result to the callback as a success flag
 * and a message. Before anything is spent, the draw must be enabled, the player must be signed in
 * with a loaded profile, and the player must be able to afford the tickets. The points are taken
 * locally first and the backend is asked to record the tickets afterwards. If the backend refuses,
 * the same amount is given back. A status message covers the purchase and is cleared in finally on
 * every path.
 */
package app.viewmodel

import com.renlaro.app.data.ProfileUpdater
import com.renlaro.app.data.luckyDrawId
import com.renlaro.app.data.nextLuckyDrawMillis

class BuyLuckyDrawTicketsAction(
    private val viewModel: MainViewModel,
    private val callback: (Boolean, String) -> Unit,
    private val quantity: Int,
) {
    suspend operator fun invoke() {
        val drawConfig = viewModel.luckyDrawConfigState.value
        if (!drawConfig.enabled) {
            callback.invoke(false, "The Lucky Draw is turned off right now.")
            return
        }
        val backend = viewModel.backend
        if (!viewModel.cloudEnabled || backend == null || !viewModel.profileLoaded.value) {
            callback.invoke(false, "Sign in with Google first to buy tickets.")
            return
        }
        val profile = viewModel.profileState.value
        // With a ticket price of 50 and 3 tickets, the price is 150, and the purchase fails if the
        // player holds fewer than 150 coins.
        val price = drawConfig.ticketPrice * quantity
        // A quantity of zero or less is rejected here too, and it gets the same message.
        if (quantity <= 0 || price > profile.coins) {
            callback.invoke(
                false,
                "You need " + price + " points for " + quantity + " ticket(s) — you have " + profile.coins + "."
            )
            return
        }
        viewModel.statusMessage.value = "Buying tickets…"
        try {
            try {
                // This runs before the backend call, using mode 1 and the full price. The refund
                // below undoes it with mode 2 and the same amount.
                viewModel.localStore.updateProfile(ProfileUpdater(mode = 1, amount = price))
                // The draw id comes from the next draw time, so the tickets always go to the
                // upcoming draw.
                val drawId = luckyDrawId(nextLuckyDrawMillis(drawConfig))
                val bought = runCatching {
                    backend.buyLuckyDrawTickets(
                        drawId, profile.uid, profile.displayName,
                        quantity, drawConfig.maxTicketsPerUser
                    )
                }.getOrDefault(-1)
                if (bought < 0) {
                    viewModel.localStore.updateProfile(ProfileUpdater(mode = 2, amount = price))
                    callback.invoke(
                        false,
                        "Could not buy tickets — your " + price + " points were refunded. You may already hold the maximum " + drawConfig.maxTicketsPerUser + " tickets."
                    )
                } else {
                    // After a successful purchase, mode 3 is applied with the ticket quantity
                    // rather than the price, and then the profile is synced.
                    viewModel.localStore.updateProfile(ProfileUpdater(mode = 3, amount = quantity))
                    viewModel.syncProfile(false)
                    viewModel.startDailyCheckIn()
                    // The message treats bought as the player's total ticket count for this draw.
                    callback.invoke(
                        true,
                        "You now hold " + bought + " ticket(s) for the next draw. Good luck!"
                    )
                }
            } catch (e: Exception) {
                // Any other exception, including one from the local store, ends with a generic
                // failure message, and no refund is made on this path.
                callback.invoke(false, "Something went wrong — please try again.")
            }
        } finally {
            viewModel.statusMessage.value = null
        }
    }
}
