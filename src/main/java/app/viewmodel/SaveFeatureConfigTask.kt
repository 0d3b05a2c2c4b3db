/*
 * Generic save path for any feature config. The caller's onSave applies the config locally, then
 * the raw key/value map goes to the backend when cloud is enabled and a backend exists. A true
 * result shows a saved message. A false return, a thrown exception, cloud being off or a missing
 * backend all run onFailure and show a connection hint, and the status text is cleared in finally.
 */
package app.viewmodel

/**
 * Writes a feature config to the cloud via the backend's raw config save.
 *
 * The local state is applied before the cloud write. If the cloud write fails or cloud is
 * unavailable, [onFailure] is called.
 *
 * @param viewModel the parent view model.
 * @param featureName human-readable label shown in status and error messages.
 * @param onSave callback that applies the config locally.
 * @param onFailure callback run when the cloud save did not succeed.
 * @param configKey the key of the config to write.
 * @param values the serialized config map to write.
 */
internal class SaveFeatureConfigTask(
    private val viewModel: MainViewModel,
    private val featureName: String,
    private val onSave: () -> Unit,
    private val onFailure: () -> Unit,
    private val configKey: String,
    private val values: Map<String, Any?>,
) {
    suspend fun run() {
        viewModel.statusMessage.value = "Saving $featureName…"
        try {
            // Apply locally before the cloud write.
            onSave()
            val backend = viewModel.backend
            val cloudOk = if (viewModel.cloudEnabled && backend != null) {
                // runCatching turns any backend exception into false, so this call never makes
                // run() throw.
                runCatching { backend.saveFeatureConfigRaw(configKey, values) }.getOrDefault(false)
            } else false
            if (cloudOk) {
                viewModel.showMessage("$featureName saved.")
            } else {
                // Cloud save did not succeed — run the failure callback.
                onFailure()
                // onFailure has already run at this point, including when cloud is disabled or no
                // backend exists, not only after a failed write.
                viewModel.showMessage("Could not save $featureName to the cloud. " +
                    "Check your connection and the Firestore rules.")
            }
        } finally {
            viewModel.statusMessage.value = null
        }
    }
}
