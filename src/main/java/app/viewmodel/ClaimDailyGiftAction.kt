/*
 * Claims the daily gift from local storage and corrects the credited coins to the configured
 * reward for the current streak day. It reports the final amount through onResult and shows a
 * status message while the claim runs.
 */
package app.viewmodel

import com.renlaro.app.data.DEFAULT_DAILY_CHECK_IN_REWARDS

class ClaimDailyGiftAction(
    private val viewModel: MainViewModel,
    private val onResult: (Int) -> Unit,
) {
    suspend operator fun invoke() {
        viewModel.statusMessage.value = "Claiming your gift…"
        try {
            val reward = viewModel.localStore.claimDailyGift()
            if (reward > 0) {
                val profile = viewModel.localStore.profile()
                // Streak is clamped to 1..7, so a streak of 9 maps to day 7, index 6.
                val expectedDay = profile.dailyGiftStreak.coerceIn(1, 7)
                // Falls back to the default table when the configured list is too short.
                val expected = viewModel.dailyCheckInRewardsState.value.getOrElse(expectedDay - 1) {
                    DEFAULT_DAILY_CHECK_IN_REWARDS[expectedDay - 1]
                }
                // If the claim granted 10 and expected is 15, 5 coins are added. A smaller
                // expected value subtracts the difference.
                if (reward != expected) {
                    // Adjust the granted amount to the configured reward for this streak day.
                    viewModel.localStore.updateProfile { copy(coins = coins + (expected - reward)) }
                }
                viewModel.refreshProfile(false)
                if (expected > 0) {
                    viewModel.startDailyCheckIn()
                }
                onResult(expected)
            } else {
                // A non-positive reward is passed through unchanged and no coins are adjusted.
                onResult(reward)
            }
        } finally {
            // Clears the message even if the claim throws.
            viewModel.statusMessage.value = null
        }
    }
}
