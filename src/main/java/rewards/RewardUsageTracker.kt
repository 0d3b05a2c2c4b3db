/*
 * The table the compiled code reads before switching over an ad result: one entry per
 * AdAvailability value, in declaration order.
 */
package rewards

import app.ads.AdAvailability

object RewardUsageTracker {
    val items = AdAvailability.entries
}
