/*
 * Immutable water-sort snapshot; selected is -1 when no tube is chosen, and history holds earlier
 * tube layouts, newest first.
 */
package app.game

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

