/*
 * Turns a tap on a game tile into one of three outcomes: it records the tile's title, opens the
 * tile's route, or shows a turned-off message.
 */
package app.ui.screens

import app.viewmodel.MainViewModel
import androidx.compose.runtime.MutableState

class GameTileClickAction(
    private val game: HomeGame,
    private val viewModel: MainViewModel,
    private val onOpen: (String) -> Unit,
    private val titleState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        val route = game.route
        val title = game.title
        if (route == null) {
            titleState.value = title
        } else if ((viewModel.gameControls.value as Map<*, *>)[game.id] as Boolean? ?: true) {
            onOpen.invoke(route)
        } else {
            viewModel.showMessage("$title is turned off right now. Check back soon!")
        }
    }
}
