/*
 * Writes the new display name into the local profile, then syncs it, ignoring the sync result and
 * showing no message.
 */
package app.viewmodel

/**
 * Updates the player's display name locally, then syncs the profile.
 */
internal class UpdateDisplayNameTask(
    private val name: String,
    private val viewModel: MainViewModel,
) {
    suspend fun run() {
        viewModel.localStore.updateProfile { copy(displayName = name) }
        viewModel.syncProfile(false)
    }
}
