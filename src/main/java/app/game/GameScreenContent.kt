/*
 * Draws one of two Compose views from a single class: a 6×6 sliding-block board with an exit
 * marker, or a coin balance card. The secondary constructor that is called fixes `mode`, which
 * decides how `invoke` casts the untyped `state`, `context` and `scope` values. On the board,
 * tapping a grid cell passes that cell to `DragMoveAction`, and tapping a block writes its
 * index into `selected`. Dragging is handled by `swipeGesture`. Blocks, the selection pop and
 * the exit pulse all animate from `gameState`, so any new state value that is assigned makes them
 * recompose and move.
 */
package app.game

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.CoinIcon
import app.ui.theme.AppColors
import app.viewmodel.MainViewModel
import com.renlaro.app.data.AppSettings
import com.renlaro.app.data.PlayerProfile

/**
 * `state` and `context` are typed loosely, so they only make sense together with `mode`. In mode 0
 * they hold the board state and the view model. In mode 1 they hold the profile and the settings
 * holder.
 */
class GameScreenContent private constructor(
    private val mode: Int,
    private val rupees: Int,
    private val state: State<*>,
    private val context: Any
) {
    /**
     * Mode 1, the balance card: `settings` is kept as `context` and is read back as a `State`
     * holding `AppSettings`.
     */
    constructor(rupees: Int, profile: MutableState<PlayerProfile>, settings: MutableState<AppSettings>) :
        this(1, rupees, profile, settings)

    /**
     * Mode 0, the board: `rupees` is not shown here and is only passed on to the move and drag
     * handlers.
     */
    constructor(rupees: Int, gameState: MutableState<BlockEscapeState>, viewModel: MainViewModel) :
        this(0, rupees, gameState, viewModel)

    @Composable
    operator fun invoke(scope: Any?) {
        // Any mode other than 0 falls through to the balance card.
        when (mode) {
            0 -> {
                // In mode 0 the caller must pass a `BoxWithConstraintsScope`, or this cast throws;
                // mode 1 ignores `scope`.
                val boxScope = scope as BoxWithConstraintsScope
                @Suppress("UNCHECKED_CAST")
                val gameState = state as MutableState<BlockEscapeState>
                val viewModel = context as MainViewModel
                // The 34.dp taken off is the 4.dp spacer plus the 30.dp exit column, so the whole
                // row fits. For example, a 394.dp width gives a 360.dp square board and 60.dp
                // cells.
                val maxWidth = boxScope.maxWidth - 34.dp
                val gap = 6.dp
                val cellSize = maxWidth / 6
                val exitPulse = rememberInfiniteTransition(label = "exitPulse")
                val exitAlpha by exitPulse.animateFloat(
                    initialValue = 0.55f,
                    targetValue = 1.0f,
                    animationSpec = infiniteRepeatable(tween(650), RepeatMode.Reverse),
                    label = "exitAlpha"
                )
                // The target is taken to be the first block in the list; with no blocks, the exit
                // marker never pulses.
                val target = gameState.value.blocks.firstOrNull()
                // Only the column is checked, not the row or length. The pulse starts once the
                // target's `col` is 3.
                val targetAtExit = target != null && target.col == 3
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.size(maxWidth)) {
                        Box(
                            modifier = Modifier.fillMaxSize()
                                .clip(RoundedCornerShape(16.dp))
                                .background(Brush.verticalGradient(listOf(AppColors.BoardTop, AppColors.BoardBottom)))
                                .border(3.dp, AppColors.Accent, RoundedCornerShape(16.dp))
                        )
                        // 36 see-through cells are laid out by offset, each with a faint outline.
                        // They are drawn before the blocks, so a block covering a cell gets the
                        // tap first.
                        repeat(6) { row ->
                            repeat(6) { col ->
                                Box(
                                    modifier = Modifier.offset(cellSize * col, cellSize * row)
                                        .size(cellSize)
                                        .border(1.dp, Color.White.copy(alpha = 0.1f), RectangleShape)
                                        .clickable(onClick = DragMoveAction(row, col, gameState, viewModel, rupees))
                                )
                            }
                        }
                        // `key(index)` ties each block's animation state to its list position, so
                        // a changed `col`/`row` slides from the old place instead of jumping.
                        gameState.value.blocks.forEachIndexed { index, block ->
                            key(index) {
                                // Blocks shrink by the 6.dp gap to leave room around them. A
                                // horizontal block of length 2 with 60.dp cells is 114.dp wide and
                                // 54.dp high.
                                val blockWidth = if (block.horizontal) cellSize * block.len - gap else cellSize - gap
                                val blockHeight = if (block.horizontal) cellSize - gap else cellSize * block.len - gap
                                // Non-target blocks cycle through the palette, skipping the target at index 0
                                val color = if (block.isTarget) {
                                    AppColors.TargetBlock
                                } else {
                                    // `mod` never gives a negative result. Index 1 gets
                                    // `colors[0]`, and a non-target block at index 0 gets the last
                                    // colour.
                                    colors[(index - 1).mod(colors.size)]
                                }
                                // The 3.dp is half the gap, so each block sits centred in its
                                // cells. Column 2 with 60.dp cells puts x at 123.dp.
                                val x by animateDpAsState(
                                    cellSize * block.col + 3.dp,
                                    spring(dampingRatio = 0.85f, stiffness = 500f),
                                    label = "blockSlideX"
                                )
                                val y by animateDpAsState(
                                    cellSize * block.row + 3.dp,
                                    spring(dampingRatio = 0.85f, stiffness = 500f),
                                    label = "blockSlideY"
                                )
                                // A selected block grows to 1.05 with a bouncier spring than the
                                // slide.
                                val scale by animateFloatAsState(
                                    if (gameState.value.selected == index) 1.05f else 1.0f,
                                    spring(dampingRatio = 0.6f, stiffness = 400f),
                                    label = "blockSelectPop"
                                )
                                // `graphicsLayer` scales only the drawing, so the pop does not
                                // move neighbouring blocks or change the layout.
                                Box(
                                    modifier = Modifier.offset(x, y)
                                        .size(blockWidth, blockHeight)
                                        .graphicsLayer {
                                            scaleX = scale
                                            scaleY = scale
                                        }
                                        .pointerInput(index, gameState.value.won) {
                                            swipeGesture(index, viewModel, rupees, gameState)
                                        }
                                        .clickable { gameState.value = gameState.value.copy(selected = index) }
                                ) {
                                    // The block's content fills the animated size, with the
                                    // colour, target and selected flags passed in.
                                    renderBoard(color, block.isTarget, gameState.value.selected == index, Modifier.fillMaxSize())
                                }
                            }
                        }
                    }
                    Spacer(modifier = Modifier.width(4.dp))
                    Column(modifier = Modifier.width(30.dp)) {
                        // One 30.dp slot per row, each as tall as a board cell, so the marker
                        // lines up with its row.
                        repeat(6) { row ->
                            Box(modifier = Modifier.size(30.dp, cellSize), contentAlignment = Alignment.Center) {
                                // Exit marker beside the target block's row
                                if (row == 2) {
                                    // The alpha swings between 0.55 and 1 every 650 ms each way
                                    // while `targetAtExit` is true; otherwise it is fully opaque.
                                    Box(
                                        modifier = Modifier.fillMaxSize()
                                            .clip(RoundedCornerShape(8.dp))
                                            .background(
                                                Brush.verticalGradient(
                                                    listOf(AppColors.ExitStart, AppColors.Accent, AppColors.ExitEnd)
                                                )
                                            )
                                            .graphicsLayer { alpha = if (targetAtExit) exitAlpha else 1f },
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Text(
                                            text = "→",
                                            color = AppColors.ExitArrow,
                                            fontSize = 20.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // The balance card reads the current values from the state holders, so it
                // recomposes when they change.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    CoinIcon(48.dp)
                    Spacer(modifier = Modifier.width(12.dp))
                    Column {
                        Text(
                            text = "YOUR BALANCE",
                            color = AppColors.Label,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium
                        )
                        // The profile is read by casting `state.value`, and this holds only for
                        // the mode 1 constructor.
                        Text(
                            text = "${"${(state.value as PlayerProfile).coins} points"}",
                            color = Color.White,
                            fontSize = 26.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // `rupees` comes in ready-made from the caller, and the settings rate is
                        // shown next to it.
                        Text(
                            text = "Worth Rs $rupees  •  ${"${((context as State<*>).value as AppSettings).pointsPerRs} points = Rs 1"}",
                            color = AppColors.Accent,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }
        }
    }
}
