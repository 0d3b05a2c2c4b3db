/*
 * Toggles one game control by putting the merged map into observable state and local storage, then
 * writing it to the cloud under a status message only when a backend exists and cloud is enabled.
 */
package app.viewmodel

internal class SaveGameControlsTask(
    private val viewModel: MainViewModel,
    private val controlId: String,
    private val enabled: Boolean,
) {
    suspend fun run() {
        // Map plus pair adds or replaces the key, so {a=true} + (a to false) gives {a=false}.
        val next = viewModel.gameControls.value + (controlId to enabled)
        viewModel.gameControls.value = next
        viewModel.localStore.saveGameControlsLocal(next)
        // Without a backend, or with cloud off, the method returns before any status text is set.
        val backend = viewModel.backend ?: return
        if (!viewModel.cloudEnabled) return
        viewModel.statusMessage.value = "Saving game controls…"
        try {
            val ok = runCatching { backend.saveGameControls(next) }.getOrDefault(false)
            // Only a failed write shows a message, and success stays silent.
            if (!ok) viewModel.showMessage(
                "Saved on this device. Cloud save needs a console rule change, so other devices will not see this yet.",
            )
        } finally {
            viewModel.statusMessage.value = null
        }
    }
}
