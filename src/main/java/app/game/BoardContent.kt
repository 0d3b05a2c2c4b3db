/*
 * Draws the game board as a fixed 6-by-8 grid of rounded blocks inside a width-constrained box. It
 * reads the shared board state and wires each non-empty cell's click to a TapFloodAction that
 * mutates those same states. Because every value is read from MutableState, a successful tap that
 * replaces the board recomposes the grid. The selected cell then shows the size of the group just
 * removed.
 */
package app.game

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.main.UiHelpers
import app.ui.theme.AppColors
import app.ui.util.Composables.shiftLightness as shade

@Composable
fun BoxWithConstraintsScope.BoardContent(
        gameOver: Boolean, paused: Boolean,
        board: MutableState<List<List<Int>>>, message: MutableState<String?>,
        selected: MutableState<Pair<Int,Int>?>, group: MutableState<Int>,
        moves: MutableState<Int>, score: MutableState<Int>
) {
    val spacing = 3f
    val colors = palette
    val rows = 6
    val cols = 8
    // The width left after the seven 3dp gaps is split into eight cells; for example, a 360dp
    // maxWidth gives (360 - 21) / 8 = 42.375dp per cell.
    val cellSize = (maxWidth.value - (cols - 1) * spacing) / cols

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        for (r in 0 until rows) {
            Row {
                for (c in 0 until cols) {
                    // getOrNull makes rows or columns missing from the board draw as empty cells
                    // instead of throwing.
                    val colorIdx = board.value.getOrNull(r)?.getOrNull(c) ?: -1
                    // The key is the cell's flat index, which is unique across the grid; for
                    // example, row 2, column 3 gives 2 * 8 + 3 = 19.
                    key(r * cols + c) {
                        // The modulo wraps colour indices beyond the palette back onto its
                        // colours.
                        val color = if (colorIdx != -1) colors[colorIdx % colors.size] else null

                        // Empty cells get a faint fill, blocks a vertical gradient of their colour
                        val fillModifier = if (color == null) {
                            Modifier.background(Color.Gray.copy(alpha = 0.15f))
                        } else {
                            Modifier.background(
                                Brush.verticalGradient(listOf(shade(0.35f, color), color, shade(-0.3f, color)))
                            )
                        }

                        val cellModifier = Modifier.size(cellSize.dp)
                            .padding(2.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .then(fillModifier)
                            .let { mod ->
                                if (colorIdx != -1 && !gameOver && !paused) {
                                    // The remembered action is keyed on every argument, including
                                    // gameOver and paused, so it is rebuilt whenever the flags it
                                    // captured change.
                                    val onTap = remember(gameOver, paused, board, message, selected, group, moves, score, r, c) {
                                        TapFloodAction(r, c, gameOver, paused, board, message, selected, group, moves, score)
                                    }
                                    mod.clickable(onClick = onTap)
                                } else mod
                            }

                        Box(
                            modifier = cellModifier,
                            contentAlignment = Alignment.Center
                        ) {
                            if (color != null) {
                                // A highlight band across the top and a small sheen square give
                                // blocks a glossy look.
                                Box(
                                    Modifier.fillMaxWidth(1f)
                                        .height((0.2f * cellSize).dp)
                                        .background(Color.White.copy(alpha = 0.28f))
                                )
                                Box(
                                    Modifier.padding(4.dp)
                                        .size((0.32f * cellSize).dp)
                                        .clip(RoundedCornerShape(3.dp))
                                        .background(Color.White.copy(alpha = 0.45f))
                                )
                            }
                            if (selected.value == Pair(r, c)) {
                                // moves grows on every accepted tap, so keying on it recreates
                                // PulsingText even when the same cell is selected twice in a row.
                                key(moves.value) {
                                    UiHelpers.PulsingText("${group.value}+", color = AppColors.ScorePopup)
                                }
                            }
                        }
                    }
                    
                    // Spacers go only between cells, matching the seven gaps subtracted in
                    // cellSize.
                    if (c < cols - 1) Spacer(Modifier.width(spacing.dp))
                }
            }
            if (r < rows - 1) Spacer(Modifier.height(spacing.dp))
        }
    }
}

/**
 * The Pixel Blast board: rows of rounded blocks in palette colours, drawn with row 0 at the bottom
 * so that blocks settle downward as applyGravity packs them toward row 0. A cleared cell (-1) is a
 * faint empty square, the selected block gets a white outline, and a tap on any block goes to
 * onClick with its row and column.
 */
// Never skipped: the board is the same list mutated in place, so skipping on an unchanged argument
// would keep cleared blocks on screen.
@NonSkippableComposable
@Composable
fun BoxWithConstraintsScope.PixelBlastGrid(
        grid: List<List<Int>>,
        selected: Pair<Int, Int>,
        onClick: (Int, Int) -> Unit,
) {
    val spacing = 3f
    val rows = grid.size
    val cols = grid.firstOrNull()?.size ?: 0
    if (cols == 0) return
    // Same sizing as BoardContent: the width left after the gaps is shared by the columns.
    val cellSize = (maxWidth.value - (cols - 1) * spacing) / cols
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        for (r in rows - 1 downTo 0) {
            Row {
                for (c in 0 until cols) {
                    val colorIdx = grid[r].getOrNull(c) ?: -1
                    val color = if (colorIdx != -1) palette[colorIdx % palette.size] else null
                    val fill = if (color == null) {
                        Modifier.background(Color.Gray.copy(alpha = 0.15f))
                    } else {
                        Modifier.background(Brush.verticalGradient(listOf(shade(0.35f, color), color, shade(-0.3f, color))))
                    }
                    Box(
                        Modifier.size(cellSize.dp)
                            .padding(2.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .then(fill)
                            .then(if (selected == Pair(r, c)) Modifier.border(2.dp, Color.White, RoundedCornerShape(8.dp)) else Modifier)
                            .then(if (color != null) Modifier.clickable { onClick(r, c) } else Modifier)
                    ) {
                        if (color != null) {
                            Box(Modifier.fillMaxWidth(1f).height((0.2f * cellSize).dp).background(Color.White.copy(alpha = 0.28f)))
                        }
                    }
                    if (c < cols - 1) Spacer(Modifier.width(spacing.dp))
                }
            }
            if (r > 0) Spacer(Modifier.height(spacing.dp))
        }
    }
}
