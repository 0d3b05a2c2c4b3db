/*
 * Validates a cash-out request, then deducts points locally and submits a pending withdrawal
 * through the backend. Checks run in a fixed order: loaded profile, backend availability, a
 * positive amount within the balance, the method's and the app's rupee minimums, and non-blank
 * account details. Each failure reports a message through onResult and changes nothing. The status
 * message is shown while the deduction and submit run and is cleared afterwards.
 */
package app.viewmodel

import com.renlaro.app.data.PaymentMethod
import com.renlaro.app.data.WithdrawalRequest

/**
 * Cash Out: checks the requested points against the payment method's and the app's minimum
 * withdrawal, deducts the points and submits a pending withdrawal request for the admin.
 * If the submit fails the points are refunded.
 */
@Suppress("AssignedValueIsNeverRead")
internal suspend fun MainViewModel.cashOut(
    points: Int,
    method: PaymentMethod,
    accountDetails: String,
    onResult: (Boolean, String) -> Unit,
) {
    if (!profileLoaded.value) {
        onResult(false, "Sign in with Google first to request a Cash Out.")
        return
    }
    // The property is copied into a local so the null check below smart-casts it for the later
    // submit call.
    val backend = backend
    if (!cloudEnabled || backend == null) {
        onResult(false, "Cash Out is not available right now — your points were not deducted.")
        return
    }
    val p = profileState.value
    if (points <= 0) {
        onResult(false, "Enter how many points you want to cash out.")
        return
    }
    if (points > p.coins) {
        onResult(false, "You only have ${p.coins} points.")
        return
    }
    val settings = appSettingsState.value
    // Rupees use integer division and only whole rupees are charged. For example, 250 points at
    // 100 per rupee gives Rs 2 and charges 200, leaving 50 points with the player.
    val rupees = if (settings.pointsPerRs > 0) points / settings.pointsPerRs else 0
    val chargedPoints = if (settings.pointsPerRs > 0) rupees * settings.pointsPerRs else points
    if (rupees < method.minWithdrawalRs) {
        onResult(false, "${method.name} needs at least Rs ${method.minWithdrawalRs} — you entered Rs $rupees.")
        return
    }
    if (rupees < settings.minWithdrawalRs) {
        onResult(false, "Minimum withdrawal is Rs ${settings.minWithdrawalRs} — you entered Rs $rupees.")
        return
    }
    if (accountDetails.isBlank()) {
        onResult(false, "Enter your ${method.name} account details.")
        return
    }

    statusMessage.value = "Sending your request…"
    try {
        // Deduct the points first; they are refunded if the request can't be submitted.
        localStore.updateProfile { copy(coins = (coins - chargedPoints).coerceAtLeast(0)) }
        val request = WithdrawalRequest(
            uid = p.uid,
            userName = p.displayName,
            userEmail = p.email,
            points = chargedPoints,
            amountRs = rupees,
            methodId = method.id,
            methodName = method.name,
            accountDetails = accountDetails.trim(),
            status = "pending",
            createdAtMillis = System.currentTimeMillis(),
        )
        // Any exception from the submit is turned into false, so both a thrown error and a
        // rejected submit take the refund path.
        val submitted = runCatching { backend.submitWithdrawal(request) }.getOrDefault(false)
        if (!submitted) {
            // Request wasn't stored — give the points back.
            localStore.updateProfile { copy(coins = coins + chargedPoints) }
            onResult(
                false,
                "Could not send your request — your $chargedPoints points were refunded. Check your connection and try again.",
            )
            return
        }
        // The withdrawal count, sync and check-in run only after a successful submit.
        localStore.updateProfile { copy(withdrawalsTotal = withdrawalsTotal + 1) }
        syncProfile(force = false)
        startDailyCheckIn()
        onResult(
            true,
            "Request sent! Rs $rupees via ${method.name} — the admin will review it.",
        )
    } finally {
        // This runs on every exit from the try, including the refund return and exceptions.
        statusMessage.value = null
    }
}
