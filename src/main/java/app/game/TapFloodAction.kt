/*
 * Handles a tap on one board cell by flood-filling the same-coloured group around it. If that
 * group has at least two cells, it removes the group, collapses the columns and updates the shared
 * game state. The board is a list of rows of colour indices, and -1 marks an empty cell.
 * findGroup finds the group and applyGravity collapses the columns.
 */
package app.game

import androidx.compose.runtime.MutableState
import app.audio.SoundPlayer

/**
 * gameOver and paused are values captured when the action is built, so invoke checks those
 * snapshots rather than live state.
 */
class TapFloodAction(
        val r: Int, val c: Int,
        val gameOver: Boolean, val paused: Boolean,
        val board: MutableState<List<List<Int>>>,
        val message: MutableState<String?>,
        val selected: MutableState<Pair<Int,Int>?>,
        val group: MutableState<Int>,
        val moves: MutableState<Int>,
        val score: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        if (gameOver || paused) return
        val current = board.value
        val groupSet = findGroup(current, r, c)

        // A lone block only sets the message and changes none of the counters.
        if (groupSet.size < 2) {
            message.value = "Tap a group of 2 or more same-colour blocks!"
            return
        }
        message.value = null
        SoundPlayer.playPop()
        selected.value = Pair(r, c)
        group.value = groupSet.size
        moves.value = moves.value + 1

        var newBoard = current
        if (!current.isEmpty()) {
            // Remove cells, then apply gravity
            val cleared = current.mapIndexed { rowIdx, row ->
                row.mapIndexed { cIdx, v -> if (Pair(rowIdx, cIdx) in groupSet) -1 else v }.toMutableList()
            }
            applyGravity(cleared)
            newBoard = cleared
        }

        board.value = newBoard
        score.value += groupSet.size
    }
}

/**
 * The cells of the same colour as (r, c) that connect to it across edges, (r, c) included. An empty
 * or out-of-range cell gives an empty set.
 */
fun findGroup(current: List<List<Int>>, r: Int, c: Int): Set<Pair<Int, Int>> {
    fun colorAt(row: Int, col: Int): Int {
        return if (row in current.indices && col in current[row].indices) {
            current[row][col]
        } else -1
    }
    val target = colorAt(r, c)

    val groupSet = mutableSetOf<Pair<Int, Int>>()
    // An empty or out-of-range tap leaves the set empty, and the size check of the caller then
    // rejects it.
    if (target != -1) {
        val stack = ArrayDeque<Pair<Int, Int>>()
        stack.add(Pair(r, c))
        while (stack.isNotEmpty()) {
            val (cr, cc) = stack.removeLast()
            // A cell is pushed once for each neighbour that reaches it, so cells already
            // collected are skipped here.
            if (Pair(cr, cc) in groupSet) continue
            if (cr !in current.indices || cc !in current[cr].indices) continue
            if (current[cr][cc] != target) continue
            groupSet.add(Pair(cr, cc))
            stack.add(Pair(cr - 1, cc))
            stack.add(Pair(cr + 1, cc))
            stack.add(Pair(cr, cc - 1))
            stack.add(Pair(cr, cc + 1))
        }
    }
    return groupSet
}

/**
 * Lets the blocks of [board] fall toward row 0, in place: cleared cells hold -1, each column closes
 * up and columns left empty move to the lowest column indices.
 */
fun applyGravity(board: List<MutableList<Int>>) {
    if (board.isEmpty()) return
    val rows = board.size
    val cols = board[0].size

    // Apply gravity
    val newCols = (0 until cols).map { cIdx ->
        val column = (0 until rows).map { rowIdx -> board[rowIdx][cIdx] }
        // Surviving cells keep their order, packed toward row 0, and -1 pads the end; for
        // example, column [1,2,1] with row 1 removed becomes [1,1,-1].
        column.filter { it != -1 }.toMutableList().apply { while (size < rows) add(-1) }
    }

    // Compact empty columns
    val nonEmpty = newCols.filter { it.any { v -> v != -1 } }
    val emptyCnt = cols - nonEmpty.size
    // Fully empty columns move to the lowest column indices, and the remaining columns
    // keep their order.
    val withEmpty = (0 until emptyCnt).map { MutableList(rows) { -1 } } + nonEmpty
    for (rowIdx in 0 until rows) for (cIdx in 0 until cols) board[rowIdx][cIdx] = withEmpty[cIdx][rowIdx]
}
