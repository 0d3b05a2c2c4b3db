/*
 * Initial load simply delegates to the view model's game-controls load.
 */
package app.viewmodel

/**
 * Runs the view model's game-controls load.
 */
internal class InitialLoad(private val viewModel: MainViewModel) {

    suspend fun load() {
        viewModel.loadGameControls()
    }
}
