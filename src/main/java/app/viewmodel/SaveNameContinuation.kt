package app.viewmodel

/**
 * Saves the player's new display name and reloads the profile with a forced push.
 */
@Suppress("AssignedValueIsNeverRead")
internal suspend fun MainViewModel.saveName(newName: String) {
    statusMessage.value = "Saving name…"
    try {
        localStore.updateProfile { copy(displayName = newName.trim()) }
        syncProfile(force = true)
    } finally {
        statusMessage.value = null
    }
}
