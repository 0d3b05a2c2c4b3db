/*
 * Saves the Daily Check-in reward list. It takes effect in the view model at once, then a cloud
 * save is tried when the backend is available. If there is no cloud, or the save fails or throws,
 * the rewards stay on the device only and the message says so.
 */
package app.viewmodel

class SaveDailyCheckInRewards(
    private val viewModel: MainViewModel,
    private val rewards: List<Int>,
) {
    suspend operator fun invoke() {
        viewModel.statusMessage.value = "Saving Daily Check-in rewards…"
        try {
            // Apply locally first, before the cloud save.
            viewModel.dailyCheckInRewardsState.value = rewards
            val svc = viewModel.backend
            val saved = if (viewModel.cloudEnabled && svc != null) {
                runCatching { svc.saveDailyCheckInRewards(rewards) }.getOrDefault(false)
            } else false
            viewModel.showMessage(
                if (saved) "Daily Check-in rewards saved."
                else "Saved on this device. Cloud save needs the new Firestore rules published from the console."
            )
        } finally {
            viewModel.statusMessage.value = null
        }
    }
}
