/*
 * Saves Invite Milestones optimistically by placing the new config in inviteMilestonesState and
 * sending it to the backend when cloud is enabled. If the write did not succeed, the state is
 * replaced by fallbackConfig. The callback gets the outcome after state and message are settled.
 */
package app.viewmodel

import com.renlaro.app.data.InviteMilestonesConfig

/**
 * Writes the Invite Milestones config to the cloud via the backend's saveInviteMilestonesConfig.
 *
 * The local state is applied before the cloud write. If the cloud write fails, the previous
 * config is restored.
 *
 * @param viewModel the parent view model.
 * @param config the new [InviteMilestonesConfig] to persist.
 * @param fallbackConfig the previous config, used to restore on cloud-write failure.
 * @param callback receives whether the cloud save succeeded.
 */
internal class SaveInviteMilestonesTask(
    private val viewModel: MainViewModel,
    private val config: InviteMilestonesConfig,
    private val fallbackConfig: InviteMilestonesConfig,
    private val callback: (Boolean) -> Unit,
) {
    suspend fun run() {
        viewModel.statusMessage.value = "Saving invite milestones…"
        try {
            // Apply locally before the cloud write
            viewModel.inviteMilestonesState.value = config
            val backend = viewModel.backend
            val cloudOk = if (viewModel.cloudEnabled && backend != null) {
                // A thrown exception becomes false through getOrDefault and so takes the rollback
                // path.
                runCatching { backend.saveInviteMilestonesConfig(config) }.getOrDefault(false)
            } else false
            if (cloudOk) {
                // syncing is set only on a successful cloud write, and this task never sets it
                // back.
                viewModel.syncing = true
                viewModel.showMessage("Invite milestones saved.")
            } else {
                // Cloud save did not succeed — restore the previous config
                viewModel.inviteMilestonesState.value = fallbackConfig
                viewModel.showMessage("Could not save to the cloud. " +
                    "Cloud save needs the Firestore rules published from the console.")
            }
            // On false the state already holds fallbackConfig here, and that is also true when
            // cloud is off or there is no backend.
            callback(cloudOk)
        } finally {
            viewModel.statusMessage.value = null
        }
    }
}
