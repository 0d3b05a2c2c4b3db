/*
 * Saves new Cash Out settings. They take effect in the view model at once, then a cloud save is
 * tried when the backend is available. If there is no cloud, or the save fails or throws, the
 * settings stay on the device only and the message says so.
 */
package app.viewmodel

import com.renlaro.app.data.AppSettings

class SaveCashOutSettings(
    private val viewModel: MainViewModel,
    private val settings: AppSettings,
) {
    suspend operator fun invoke() {
        viewModel.statusMessage.value = "Saving Cash Out settings…"
        try {
            // Apply locally first, before the cloud save.
            viewModel.appSettingsState.value = settings
            val svc = viewModel.backend
            val saved = if (viewModel.cloudEnabled && svc != null) {
                runCatching { svc.saveAppSettings(settings) }.getOrDefault(false)
            } else false
            viewModel.showMessage(
                if (saved) "Cash Out settings saved."
                else "Saved on this device. Cloud save needs the new Firestore rules published from the console."
            )
        } finally {
            viewModel.statusMessage.value = null
        }
    }
}
