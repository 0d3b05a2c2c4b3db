/*
 * Runs a sliding-block puzzle on a 6×6 grid. The screen loads a level layout, keeps a
 * BlockEscapeState in Compose state and hands it to the content composable. selectBlock and
 * slideBlock produce each new state, and slideBlock asks findSlideTarget for the moved layout,
 * which uses expandBlock to turn blocks into cells. A win is scored from the move count against
 * the level's par and recorded once through the view model.
 */
@file:JvmName("BlockEscapeKt")

package app.game

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import app.ui.theme.AppColors
import app.ui.util.ContentBox
import app.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineScope

internal val colors: List<Color> = listOf(
    AppColors.Primary, AppColors.Secondary, AppColors.Tertiary, AppColors.Background,
    Color(0xFF9B5CFF), Color(0xFF2E7DFF), Color(0xFFFF8F00),
    Color(0xFF06D6A0), Color(0xFFB388FF)
)

@Composable
public fun BlockEscapeScreen(vm: MainViewModel, onBack: () -> Unit, onHome: () -> Unit) {
    val profileState = vm.profileState.collectAsState()
    val unlocked = profileState.value.blockEscapeLevel
    // Seeded from the unlocked level; remember has no key here, so later profile updates don't
    // change the level being played.
    val levelId = remember { mutableStateOf(unlocked) }
    // Keyed on levelId, so switching levels resets this to null until the effect below loads the
    // new layout.
    val baseLevelState = remember(levelId.value) { mutableStateOf<BlockEscapeLevel?>(null) }
    val baseLevel = baseLevelState.value
    LaunchedEffect(levelId.value) {
        loadStateCoroutine(levelId, baseLevelState)
    }
    // Rebuilt when the level or its loaded layout changes; while the layout is still null the game
    // starts with no blocks, and par is 10.
    val game = remember(levelId.value, baseLevel) {
            mutableStateOf(BlockEscapeState(baseLevel?.blocks ?: emptyList()))
    }
    val par = baseLevel?.par ?: 10
    // winRecorded is set inside the effect after sendGift, so recomposing with the same win
    // doesn't record it again.
    if (game.value.won && !game.value.winRecorded) {
        LaunchedEffect(game.value.won) {
            // BlockEscapeEffect sends the win with the stars earned and sets winRecorded.
            @Suppress("UNCHECKED_CAST")
            (BlockEscapeEffect(vm, game, levelId, null) as suspend CoroutineScope.() -> Unit)(this)
        }
    }
    ContentBox {
        LevelScreenContent(onHome, baseLevel, vm, game, onBack, levelId, profileState, par
        )
    }
}

/**
 * Fills the area with the block color and adds a 4-pixel white outline when selected or
 * highlighted; the draw lambda is remembered per color and flags, so it is rebuilt only when they
 * change.
 */
@Composable
@JvmName("renderBoard")
fun renderBoard(block: Color, selected: Boolean, highlighted: Boolean, modifier: Modifier) {
    Canvas(modifier, remember<DrawScope.() -> Unit>(block, highlighted, selected) {
        {
            drawRect(color = block)
            if (selected || highlighted) drawRect(color = Color.White, style = Stroke(width = 4f))
        }
    }
    )
}

fun slideBlock(vm: MainViewModel, par: Int, game: MutableState<BlockEscapeState>, block: Int, dr: Int, dc: Int) {
    // Moves after a win are ignored; a blocked slide shows a message and leaves the state,
    // including the move count, unchanged.
    if (game.value.won) return
    val newBlocks = findSlideTarget(block, dr, dc, game.value.blocks)
    if (newBlocks == null) {
        vm.showMessage("Blocked — no room to slide that way.")
        return
    }
    val moves = game.value.moves + 1
    // the target block (index 0) escapes once its column reaches 4
    val won = !newBlocks.isEmpty() && newBlocks[0].col == 4
    // With par 3: 5 moves gives 3 stars (5 <= 3 + 2), 9 gives 2 (9 <= 3 + 6), and 10 gives 1; a
    // move that doesn't win leaves 0.
    val stars = if (!won) 0
    else if (moves <= par + 2) 3
    else if (moves <= par + 6) 2
    else 1
    val value = game.value
    // The moved block becomes the selection, and the layout from before the move is appended to
    // history.
    game.value = value.copy(newBlocks, block, value.undosLeft, value.undosUsed, moves, game.value.history + listOf(game.value.blocks), won, value.winRecorded, stars
    )
}

fun selectBlock(game: MutableState<BlockEscapeState>, block: Int) {
    if (game.value.won) return
    // Tapping the already selected block clears the selection to -1; any other index selects it.
    game.value = game.value.copy(game.value.blocks, if (game.value.selected == block) -1 else block, game.value.undosLeft, game.value.undosUsed, game.value.moves, game.value.history, game.value.won, game.value.winRecorded, game.value.starsWon
    )
}

/**
 * Lists the cells a block covers, starting at its row and col and going right when horizontal or
 * down otherwise; a length-3 vertical block at (0, 5) gives (0,5), (1,5), (2,5).
 */
fun expandBlock(b: BlockDef): ArrayList<Pair<Int, Int>> {
    val cells = ArrayList<Pair<Int, Int>>(b.len)
    var i = 0
    while (i < b.len) {
        cells.add(if (b.horizontal) Pair(b.row, b.col + i) else Pair(b.row + i, b.col))
        i++
    }
    return cells
}

/** Slide block [index] by (dr, dc) one or more cells. Returns null if blocked. */
fun findSlideTarget(index: Int, dr: Int, dc: Int, blocks: List<BlockDef>): ArrayList<BlockDef>? {
    val block = blocks[index]
    // A block moves only along its own axis, so a vertical step for a horizontal block, or a
    // sideways step for a vertical one, is refused.
    if (block.horizontal && dr != 0 || !block.horizontal && dc != 0) return null
    // Cells of every other block; the moving block is left out so it can't collide with itself.
    val occupied = HashSet<Pair<Int, Int>>()
    for (i in blocks.indices) {
        if (i == index) continue
        for (c in expandBlock(blocks[i])) occupied.add(c)
    }
    var row = block.row
    var col = block.col
    // Steps one cell at a time until the next position would leave the grid or overlap, so the
    // block slides as far as it can. Example: a horizontal length-2 block at (2, 0) moving right,
    // with another block on (2, 3), reaches col 1 and stops, since col 2 would cover (2, 3).
    while (true) {
        val nr = row + dr
        val nc = col + dc
        val cells = expandBlock(block.withPosition(nr, nc))
        // blocked by wall or another block
        val blockedAhead = cells.any { c -> c.first !in 0..5 || c.second !in 0..5 || occupied.contains(c) }
        if (blockedAhead) {
            if (row == block.row && col == block.col) return null // can't move at all
            // Returns a copy with only the moved block replaced; the input list is left as it was.
            val result = ArrayList(blocks)
            result.set(index, block.withPosition(row, col))
            return result
        }
        row = nr
        col = nc
    }
}

/**
 * Five fixed layouts with their par; higher levels wrap round them, so level 6 gives layout 1 and
 * level 12 gives layout 2.
 */
internal fun levelLayout(level: Int): BlockEscapeLevel {
    when (level) {
        1 -> return BlockEscapeLevel(
                listOf(BlockDef(2, 0, 2, true, true), BlockDef(2, 3, 2, false, false), BlockDef(0, 5, 3, false, false)), 3
                )

        2 -> return BlockEscapeLevel(
                listOf(
                        BlockDef(2, 0, 2, true, true),
                        BlockDef(2, 3, 2, false, false),
                        BlockDef(1, 3, 2, true, false),
                        BlockDef(4, 3, 2, true, false),
                        BlockDef(0, 5, 3, false, false)
                ), 4
        )

        3 -> return BlockEscapeLevel(
                listOf(BlockDef(2, 0, 2, true, true), BlockDef(2, 2, 3, false, false), BlockDef(0, 5, 3, false, false), BlockDef(1, 2, 2, true, false), BlockDef(5, 1, 3, true, false), BlockDef(1, 4, 2, false, false), BlockDef(0, 0, 2, false, false)
                ), 8
        )

        4 -> return BlockEscapeLevel(
                listOf(BlockDef(2, 0, 2, true, true), BlockDef(2, 3, 2, false, false), BlockDef(0, 5, 3, false, false), BlockDef(1, 2, 3, true, false), BlockDef(4, 3, 2, true, false), BlockDef(0, 0, 2, false, false), BlockDef(3, 0, 2, false, false), BlockDef(3, 4, 2, true, false)
                ), 5
        )

        5 -> return BlockEscapeLevel(
                listOf(BlockDef(2, 0, 2, true, true), BlockDef(2, 2, 3, false, false), BlockDef(0, 5, 3, false, false), BlockDef(1, 2, 2, true, false), BlockDef(5, 2, 2, true, false), BlockDef(1, 4, 2, false, false), BlockDef(0, 0, 2, false, false), BlockDef(5, 4, 2, true, false), BlockDef(3, 0, 2, false, false)
                ), 6
        )

        else -> return levelLayout((level - 1) % 5 + 1)
    }
}

// Packs every block's cell index (row * 6 + col) into one base-36 number.
fun encodeBlocks(blocks: List<BlockDef>): Long {
    var code: Long = 0
    for (block: BlockDef in blocks) code = code * 6 * 6 + (block.row * 6 + block.col)
    return code
}
