/*
 * Two private Compose screens: a level screen that draws a block-sliding puzzle from a
 * BlockEscapeState held in a MutableState, and a map screen that lists MapNode rows. The level
 * screen never changes the puzzle itself. Restart, replay, undo and next-level actions each write
 * a new value into gameState or levelIndex, and Compose then redraws the screen from that state.
 * The map screen works out each row's locked and current flags from the node list and the current
 * index, and hands them to LevelCard. Both screens reuse shared components and are placed inside
 * GradientBackground.
 * levelMapScreen, the map route, builds the map's nodes from the games.
 */
package app.game

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renlaro.app.data.PlayerProfile
import app.ui.cards.ComposableContents
import app.ui.components.GameButton
import app.ui.components.SectionCard as InfoCard
import app.ui.components.StaggeredEntrance
import app.ui.screens.LevelCard
import app.ui.util.ContentBox as GradientBackground
import app.ui.screens.MapNode
import app.ui.util.Composables
import app.ui.util.Composables.TopBar
import app.ui.theme.Accent
import app.ui.theme.ButtonSecondary
import app.ui.theme.ButtonUndo
import app.ui.theme.TextMuted
import app.ui.theme.TextSubtle
import app.viewmodel.MainViewModel

/**
 * Shows a placeholder until an engine exists. After that it shows the board, followed by either
 * the completion card or the hints and undo controls, depending on gameState.value.won.
 */
@Composable
fun LevelScreenContent(
    onBack: () -> Unit,
    engine: BlockEscapeLevel?,
    viewModel: MainViewModel,
    gameState: MutableState<BlockEscapeState>,
    onMap: () -> Unit,
    levelIndex: MutableState<Int>,
    profile: State<PlayerProfile>,
    par: Int,
) {
    GradientBackground {
        // The vertical scroll lets the stacked content scroll when it is taller than the screen.
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).weight(1f).verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(12.dp))
            // The title uses levelIndex.value unchanged, and coins are read from profile.value, so
            // a coin change redraws the bar.
            TopBar("LEVEL ${levelIndex.value}", profile.value.coins, onBack)
            Spacer(Modifier.height(6.dp))
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("Moves: ${gameState.value.moves}", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text("Par: $par", color = Accent, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                GameButton(
                    "RESTART",
                    LoadLevelAction(engine, gameState, 0),
                    color = ButtonSecondary,
                )
            }
            Spacer(Modifier.height(14.dp))
            // While engine is null the board, hints and undo button are not drawn, so nothing
            // below can use a missing engine.
            if (engine == null) {
                Spacer(Modifier.height(60.dp))
                Text("Setting up level…", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            } else {
                BoxWithConstraints(Modifier.fillMaxWidth()) {
                    GameScreenContent(par, gameState, viewModel)(this)
                }
                Spacer(Modifier.height(14.dp))
                // A solved state swaps the hint and undo area for the completion card.
                if (gameState.value.won) {
                    Composables.ScoreScreen(
                        levelIndex.value,
                        gameState.value.starsWon,
                        viewModel.rewardFor(levelIndex.value + 10),
                        remember { { levelIndex.value += 1 } },
                        LoadLevelAction(engine, gameState, 1),
                        onMap,
                    )
                } else {
                    // A negative selected means no block is selected. Any value of zero or
                    // more is used directly as an index into blocks and must be within its range.
                    val selected = gameState.value.selected
                    if (selected >= 0) {
                        // The hint text depends on whether the selected block is the red one.
                        Text(
                            if (gameState.value.blocks[selected].isTarget) {
                                "Red block selected — swipe it out the gold exit →"
                            } else {
                                "Block selected — swipe it to slide it as far as it can go."
                            },
                            color = TextMuted,
                            fontSize = 13.sp,
                            textAlign = TextAlign.Center,
                        )
                    } else {
                        Text(
                            "Swipe a block left, right, up or down to slide it — or tap a block, then tap a cell in its path.",
                            color = TextMuted,
                            fontSize = 13.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                    Spacer(Modifier.height(14.dp))
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            GameButton(
                                "UNDO (${gameState.value.undosLeft})",
                                remember(gameState, viewModel) {
                                    @Suppress("UNCHECKED_CAST")
                                    GameActionHandler(0, gameState as MutableState<Any?>, viewModel)
                                },
                                color = ButtonUndo,
                                enabled = gameState.value.history.isNotEmpty() && gameState.value.undosLeft > 0,
                            )
                            // This label is fixed text and does not come from undosLeft.
                            Text("3 per level", color = TextSubtle, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                    Text(
                        "Slide the red block out through the gold exit on the right. Blocks only slide along their own direction.",
                        color = TextSubtle,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            Spacer(Modifier.height(20.dp))
        }
    }
}

/**
 * The map route: one node per game, in the games list's order, at the player's level in that game;
 * a game with a level won is done. Tapping the current card opens that game (onOpen gets its id).
 */
@Composable
fun levelMapScreen(vm: MainViewModel, onBack: () -> Unit, onOpen: (String) -> Unit) {
    val profile = vm.profileState.collectAsState()
    val p = profile.value
    val nodes = listOf(
        MapNode(1, "WATER SORT", p.waterSortLevel, "Pour the colours until every tube holds one", "waterSort", p.waterSortLevel > 1),
        MapNode(2, "BLOCK ESCAPE", p.blockEscapeLevel, "Slide the blocks and free the red one", "blockEscape", p.blockEscapeLevel > 1),
        MapNode(3, "WORD GUESS", p.wordGuessLevel, "Fill the missing letters of the word", "wordGuess", p.wordGuessLevel > 1),
        MapNode(4, "FRUIT SLICE", p.fruitSliceLevel, "Slice the fruit, miss the bombs", "fruitSlice", p.fruitSliceLevel > 1),
        MapNode(5, "PIXEL BLAST", p.pixelBlastLevel, "Blast groups of the same colour", "pixelBlast", p.pixelBlastLevel > 1),
    )
    val pulse = rememberInfiniteTransition(label = "mapNode").animateFloat(
        1f, 1.12f, infiniteRepeatable(tween(700), RepeatMode.Reverse), label = "mapNodePulse"
    )
    val selected = remember { mutableStateOf<Int?>(null) }
    MapScreenContent(
        nodes,
        nodes.indexOfFirst { !it.completed },
        onBack,
        profile,
        vm,
        { number -> nodes[number - 1].route?.let(onOpen) },
        pulse,
        selected,
    )
}

/**
 * Draws the map: a header row, a title block with player stats, one animated row per level joined
 * by dotted connectors, then a legend and a back button. Selection and animation values are passed
 * through to LevelCard unchanged.
 */
@Composable
private fun MapScreenContent(
    levels: List<MapNode>,
    currentIndex: Int,
    onBack: () -> Unit,
    profile: State<PlayerProfile>,
    viewModel: MainViewModel,
    onLevelSelected: (Int) -> Unit,
    nodeAnimation: State<Float>,
    selectedLevel: MutableState<Int?>,
) {
    GradientBackground {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp).weight(1f).verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The back chevron calls the same onBack as the full-width button at the bottom.
                Text(
                    "‹",
                    modifier = Modifier.padding(end = 8.dp).clickable { onBack() },
                    color = Color.White,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.ExtraBold,
                )
                Text("MAP", color = Accent, fontSize = 30.sp, fontWeight = FontWeight.ExtraBold)
                Composables.ScoreBadge(profile.value.coins)
            }
            Spacer(Modifier.height(16.dp))
            Text(
                "SUNNY MEADOW",
                color = Color.White,
                fontSize = 26.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
            )
            Text("Your journey through the first world", color = TextMuted, fontSize = 14.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(8.dp))
            // Player level and star totals are read from profile.value, so they update when the
            // profile changes.
            Text(
                "Player level ${profile.value.level}  •  ${profile.value.stars} stars",
                color = Accent,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(20.dp))
            levels.forEachIndexed { index, node ->
                val locked = !node.completed && node.number > 1
                // The two flags can both be true at once. For example, an uncompleted node
                // numbered 4 at currentIndex is both current and locked.
                val isCurrent = !node.completed && index == currentIndex
                // The entrance delay grows with position: 0 for the first row, 90 for the second,
                // 180 for the third.
                StaggeredEntrance(index * 90) {
                    LevelCard(isCurrent, node, locked, viewModel, onLevelSelected, nodeAnimation, selectedLevel)
                }
                // Connectors appear only between rows, so none follows the last node. An empty
                // list draws no rows and no connectors.
                if (index < levels.lastIndex) {
                    // Dotted path between consecutive nodes
                    Column(Modifier.padding(start = 44.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        // Three 6dp dots with 4dp gaps, indented 44dp, make up each connector.
                        repeat(3) {
                            Box(Modifier.size(6.dp).clip(CircleShape).background(Accent.copy(alpha = 0.7f)))
                        }
                    }
                    Spacer(Modifier.height(4.dp))
                }
            }
            Spacer(Modifier.height(20.dp))
            // After all the level rows, a legend card explains the map.
            // Called from a lambda: the content class cannot be handed over as a composable function.
            InfoCard { ComposableContents.HOW_TO_PLAY.invoke(this) }
            Spacer(Modifier.height(16.dp))
            GameButton("‹  BACK", onBack, modifier = Modifier.fillMaxWidth(), color = ButtonSecondary)
            Spacer(Modifier.height(16.dp))
        }
    }
}
