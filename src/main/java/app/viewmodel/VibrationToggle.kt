/*
 * Saves the vibration on/off choice to the local store.
 */
package app.viewmodel

suspend fun vibrationToggle(enabled: Boolean, viewModel: MainViewModel) {
        viewModel.localStore.setVibrationEnabled(enabled)
}
