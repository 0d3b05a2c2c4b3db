/*
 * Saves a Daily Missions config by putting it into the view model's state first, then writing it
 * to the backend only when cloud is enabled and a backend exists. The outcome of that write picks
 * the message shown. The local config stays applied either way, and the status text is cleared in
 * finally on every exit.
 */
package app.viewmodel

import com.renlaro.app.data.DailyMissionsConfig

/** Persists Daily Missions config locally and to the cloud. */
internal class SaveDailyMissionsTask(
    private val viewModel: MainViewModel,
    private val config: DailyMissionsConfig,
) {
    suspend fun run() {
        viewModel.statusMessage.value = "Saving Daily Missions…"
        try {
            // Apply locally before the cloud write.
            viewModel.dailyMissionsConfigState.value = config
            val backend = viewModel.backend
            val cloudOk = if (viewModel.cloudEnabled && backend != null) {
                // An exception from the backend counts the same as a false return.
                runCatching { backend.saveDailyMissionsConfig(config) }.getOrDefault(false)
            } else false
            if (cloudOk) {
                viewModel.showMessage("Daily Missions saved.")
            } else {
                viewModel.showMessage("Saved on this device. Cloud save needs the Firestore rules published from the console.")
            }
        } finally {
            viewModel.statusMessage.value = null
        }
    }
}
