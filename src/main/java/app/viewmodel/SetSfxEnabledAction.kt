/*
 * Persists the sound-effects flag through the view model's local store.
 */
package app.viewmodel

class SetSfxEnabledAction(private val viewModel: MainViewModel, private val enabled: Boolean) {
    suspend operator fun invoke() {
        viewModel.localStore.setSfxEnabled(enabled)
    }
}
