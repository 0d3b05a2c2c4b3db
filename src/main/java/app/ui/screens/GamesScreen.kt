/*
 * The games route: one card per game with its level; a game the admin switched off says so.
 */
package app.ui.screens

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.util.Composables
import app.ui.util.ContentBox
import app.ui.util.pressScale
import app.viewmodel.MainViewModel

/** The games list: one card per game with its level; a game the admin switched off says so. */
@Composable
fun GamesScreen(vm: MainViewModel, navigate: (String) -> Unit) {
    // The profile value is read once per composition, and each new profile emission recomposes the
    // list with fresh levels and coins.
    val profile = vm.profileState.collectAsState().value
    // The rows are rebuilt on every composition. Each row holds an id, a title, a subtitle, top
    // and bottom colours, the player's level for that game and its route; isComingSoon is left at
    // its default.
    val rows = listOf(
        GameRowDef("waterSort", "WATER SORT", "Pour the colours until every tube holds one", Color(0xFF7C4DFF), Color(0xFF4A2FD8), profile.waterSortLevel, route = "water_sort"),
        GameRowDef("blockEscape", "BLOCK ESCAPE", "Slide the blocks and free the red one", Color(0xFFFF8A3D), Color(0xFFE05A00), profile.blockEscapeLevel, route = "block_escape"),
        GameRowDef("wordGuess", "WORD GUESS", "Fill the missing letters of the word", Color(0xFF9C6BFF), Color(0xFF6A3DCC), profile.wordGuessLevel, route = "word_guess"),
        GameRowDef("fruitSlice", "FRUIT SLICE", "Slice the fruit, miss the bombs", Color(0xFF2ED573), Color(0xFF1B9E4B), profile.fruitSliceLevel, route = "fruit_slice"),
        GameRowDef("pixelBlast", "PIXEL BLAST", "Blast groups of the same colour", Color(0xFF29B6FF), Color(0xFF1565D6), profile.pixelBlastLevel, route = "pixel_blast"),
    )
    // This single holder is shared by every card's click action.
    val comingSoonTitle = remember { mutableStateOf<String?>(null) }
    ContentBox {
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp).weight(1f).verticalScroll(rememberScrollState()),
        ) {
            Spacer(Modifier.height(12.dp))
            // In this top bar, back navigates to "home" instead of calling an onBack.
            Composables.TopBar("GAMES", profile.coins, { navigate("home") })
            Spacer(Modifier.height(14.dp))
            // The index goes to the card together with its row.
            rows.forEachIndexed { index, row ->
                val onPlay = remember(row, vm, navigate) {
                    // The tile's brush is a vertical gradient from bgTop to bgBottom, and the
                    // row's route and isComingSoon flag are carried over.
                    GameTileClickAction(HomeGame(row.gameId, row.title, androidx.compose.ui.graphics.Brush.verticalGradient(listOf(row.bgTop, row.bgBottom)), row.route, row.isComingSoon), vm, navigate, comingSoonTitle)
                }
                // This list passes no preview colours.
                GameRow(row, index, null, onPlay)
                Spacer(Modifier.height(12.dp))
            }
        }
    }
}

/** One game card of the games list, pressed in while touched. */
@JvmName("gameRowList")
@Composable
fun GameRow(row: GameRowDef, index: Int, previewColors: List<Color>?, onPlay: () -> Unit) {
    // One interaction source per card is remembered and shared by the scale and the card, so the
    // card's presses drive its scale.
    val interactionSource = remember { MutableInteractionSource() }
    val scale = pressScale(interactionSource)
    // The card content receives the live scale, so it shrinks while pressed and springs back on
    // release.
    LevelCardContent(scale, row, interactionSource, onPlay, previewColors)
}
