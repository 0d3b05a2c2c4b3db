/*
 * Immutable water-sort snapshot; selected is -1 when no tube is chosen, and history holds earlier
 * tube layouts, newest first. buildTileGroups makes the starting tubes of a level.
 */
package app.game

import app.ui.util.Composables
import kotlin.random.Random

data class WaterSortState @JvmOverloads constructor(
    val tubes: List<List<Int>>,
    val selected: Int = -1,
    val undosLeft: Int = 3,
    val undosUsed: Int = 0,
    val moves: Int = 0,
    val history: List<List<List<Int>>> = emptyList(),
    val hint: Pair<Int, Int>? = null,
    val won: Boolean = false,
    val winRecorded: Boolean = false,
)

/**
 * The starting tubes of a water-sort level: 3 colours at level 1 and one more every third level up
 * to 6, four units of each, plus two empty tubes. The sorted layout is scrambled by moves that each
 * undo a legal pour, so every level can be solved; the level number seeds the scramble.
 */
fun buildTileGroups(level: Int): List<List<Int>> {
    val colors = (3 + (level - 1).coerceAtLeast(0) / 3).coerceAtMost(6)
    val tubes = MutableList(colors) { c -> MutableList(4) { c } }
    repeat(2) { tubes.add(mutableListOf()) }
    val rng = Random(level * 7919L + 3L)
    var steps = 0
    var attempts = 0
    while ((steps < 30 + colors * 15 || Composables.isSolved(tubes)) && attempts < 20000) {
        attempts++
        val from = rng.nextInt(tubes.size)
        val to = rng.nextInt(tubes.size)
        val source = tubes[from]
        val target = tubes[to]
        if (from == to || source.isEmpty() || target.size >= 4) continue
        val unit = source.last()
        // Pouring the unit back is a legal one-unit pour only when it sits alone or on its own
        // colour, and lands on an empty tube or on another colour.
        if (source.size > 1 && source[source.size - 2] != unit) continue
        if (target.isNotEmpty() && target.last() == unit) continue
        target.add(source.removeAt(source.lastIndex))
        steps++
    }
    return tubes
}
