/*
 * Adds a friend entry to the local store and then, when cloud is enabled, to the backend under the
 * current profile's uid, confirming by display name.
 */
package app.viewmodel

import com.renlaro.app.data.FriendEntry

/**
 * Task for the add friend flow. Saves a new friend entry to the local store, optionally syncs it
 * to Firestore (if cloud is enabled), and displays a confirmation message.
 */
internal class AddFriendTask(
    private val viewModel: MainViewModel,
    private val entry: FriendEntry,
) {
    suspend fun run() {
        // Publish a status message while the operation runs.
        viewModel.statusMessage.value = "Adding friend…"
        // The backend call is not wrapped in runCatching here, so an exception from it skips the
        // confirmation and reaches the caller after the status is cleared. The local add has
        // already happened by then, and a null backend skips the cloud step silently.
        try {
            // Save locally first.
            viewModel.localStore.addFriend(entry)
            // Only talk to Firestore if cloud sync is enabled and we have a backend.
            if (viewModel.cloudEnabled) viewModel.backend?.addFriend(viewModel.profileState.value.uid, entry)
            // Show a confirmation message to the user.
            viewModel.showMessage("${entry.displayName} added as a friend.")
        } finally {
            // Clear the status message even if an error occurs.
            viewModel.statusMessage.value = null
        }
    }
}
