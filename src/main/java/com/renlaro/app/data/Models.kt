/*
 * Holds the shared catalogue values and the helpers for a player's saved payout details. The
 * helpers read PlayerProfile fields. savedPayoutMethod matches a saved method by its id first and
 * falls back to a case-insensitive name match. maskPayoutAccount hides all but the last four
 * characters of an account for display.
 */
package com.renlaro.app.data

/**
 * Sign-in compares this exactly against the Google account email to set isSuperAdmin, so letter
 * case must match.
 */
const val SUPER_ADMIN_EMAIL = "admin@mail.example"

val TUBE_LOOKS = listOf(
    TubeLook("powder", "Powder", 0),
    TubeLook("light", "Light", 1500),
    TubeLook("bubbles", "Bubbles", 1800),
    TubeLook("jelly", "Jelly", 2000),
    TubeLook("aquarium", "Aquarium", 2200),
    TubeLook("honey", "Honey", 1600),
    TubeLook("lava", "Lava Lamp", 2500),
    TubeLook("marbles", "Marbles", 3000),
)

/**
 * These are seven fixed reward amounts, rising from 20 to 200.
 */
val DEFAULT_DAILY_CHECK_IN_REWARDS = listOf(20, 30, 40, 60, 80, 100, 200)

/**
 * A function rather than a val, so each call builds a new list; every method starts enabled with a
 * minimum withdrawal of 100.
 */
fun defaultPaymentMethods(): List<PaymentMethod> = listOf(
    PaymentMethod("easypaisa", "Easypaisa", 100),
    PaymentMethod("jazzcash", "JazzCash", 100),
    PaymentMethod("crypto", "Crypto", 100),
)

/** True when this player has saved payout details to reuse on future withdrawals. */
fun PlayerProfile.hasSavedPayout(): Boolean =
    savedPayoutAccount.isNotBlank() && (savedPayoutMethodId.isNotBlank() || savedPayoutMethodName.isNotBlank())

/** Masks all but the last four characters of the payout account for display, e.g. "•••••3456". */
fun maskPayoutAccount(account: String): String {
    val value = account.trim()
    // Trimmed accounts of four characters or fewer are returned unmasked, so "1234" stays "1234".
    if (value.length <= 4) return value
    val visible = value.takeLast(4)
    // One bullet replaces each hidden character, so the length is kept: an 11-character account
    // becomes 7 bullets followed by its last 4 characters.
    val hidden = "•".repeat(value.length - 4)
    return hidden + visible
}

/** Resolve the saved payment method object for a profile, if present in [methods]. */
fun savedPayoutMethod(methods: List<PaymentMethod>, p: PlayerProfile): PaymentMethod? {
    // The id wins when it resolves. A blank id, or one missing from the list, falls through to the
    // name match below.
    if (p.savedPayoutMethodId.isNotBlank()) {
        methods.firstOrNull { it.id == p.savedPayoutMethodId }?.let { return it }
    }
    if (p.savedPayoutMethodName.isNotBlank()) {
        methods.firstOrNull { it.name.equals(p.savedPayoutMethodName, ignoreCase = true) }?.let { return it }
    }
    return null
}
