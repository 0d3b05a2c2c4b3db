/*
 * Approves or rejects a cash-out withdrawal request through the backend, which is required; with
 * no cloud it only shows a message. The new status is written first. Only if that save succeeds
 * does a rejection refund the request's points to the player. The busy status clears and
 * onComplete runs on every exit path.
 */
package app.viewmodel

import com.renlaro.app.data.WithdrawalRequest

class ReviewWithdrawal(
    private val viewModel: MainViewModel,
    private val request: WithdrawalRequest,
    private val approve: Boolean,
    private val onComplete: () -> Unit,
) {
    suspend operator fun invoke() {
        viewModel.statusMessage.value = if (approve) "Approving request…" else "Rejecting request…"
        try {
            val svc = viewModel.backend
            if (!viewModel.cloudEnabled || svc == null) {
                viewModel.showMessage("Cash Out review needs Firebase.")
                return
            }
            val newStatus = if (approve) "approved" else "rejected"
            // A thrown error counts as not saved, so nothing further changes and no refund is
            // attempted.
            val saved = runCatching { svc.updateWithdrawalStatus(request.id, newStatus) }.getOrDefault(false)
            if (!saved) {
                viewModel.showMessage("Could not update the request. Check your connection and the Firestore rules.")
                return
            }
            if (approve) {
                viewModel.showMessage(
                    "Request approved for ${request.userName} — pay Rs ${request.amountRs} via ${request.methodName}."
                )
            } else {
                // Rejected → refund the points.
                val refunded = runCatching { svc.creditPlayerCoins(request.uid, request.points) }.getOrDefault(false)
                viewModel.showMessage(
                    if (refunded) "Request rejected — ${request.points} points refunded to ${request.userName}."
                    else "Request rejected, but the refund could not be saved to the cloud — credit ${request.points} points to ${request.userName} manually."
                )
            }
        } finally {
            viewModel.statusMessage.value = null
            onComplete()
        }
    }
}
