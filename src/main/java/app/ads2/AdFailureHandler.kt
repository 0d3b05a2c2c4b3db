/*
 * Turns a rewarded-ad failure into UI feedback in one of two modes picked by kind. With kind 0,
 * primary and secondary are callbacks. Otherwise they are a Boolean state and a String state, and
 * every failure sets the first to false and puts a message in the second.
 */
package app.ads2

import app.ads.AdAvailability
import androidx.compose.runtime.MutableState
import rewards.RewardUsageTracker

/**
 * Reacts to a failed rewarded ad.
 * Kind 0 forwards to callbacks, any other kind updates the given states.
 */
class AdFailureHandler(
    private val kind: Int,
    private val primary: Any,
    private val secondary: Any
) : (AdAvailability, String) -> Unit {
    /**
     * The casts check only the outer type, so a value that does not fit this mode throws
     * ClassCastException when invoke runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        failure: AdAvailability,
        message: String
    ) {
        when (kind) {
            0 -> {
                when (failure) {
                    AdAvailability.NO_FILL -> (primary as () -> Any?).invoke()
                    AdAvailability.FREQUENCY_CAP -> (secondary as (String) -> Any?).invoke("Watch the full ad to collect your coins.")
                    // Only UNAVAILABLE and BUSY pass on the incoming message. NO_FILL calls the
                    // no-argument callback instead.
                    AdAvailability.UNAVAILABLE, AdAvailability.BUSY -> (secondary as (String) -> Any?).invoke(message)
                }
            }
            else -> {
                RewardUsageTracker.items
                (primary as MutableState<Boolean>).value = false
                (secondary as MutableState<String>).value = when (failure) {
                    AdAvailability.NO_FILL -> "No ad is available right now. Try again in a moment."
                    AdAvailability.FREQUENCY_CAP -> "Watch the full ad to unlock your extra spin."
                    AdAvailability.UNAVAILABLE, AdAvailability.BUSY -> message
                }
            }
        }
    }
}
