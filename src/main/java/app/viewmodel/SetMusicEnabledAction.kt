/*
 * Persists the music-enabled flag through the view model's local store.
 */
package app.viewmodel

class SetMusicEnabledAction(private val viewModel: MainViewModel, private val enabled: Boolean) {
    suspend operator fun invoke() {
        viewModel.localStore.setMusicEnabled(enabled)
    }
}
