/*
 * Holds one puzzle's progress; selected is -1 when no block is chosen, and history keeps the
 * layout from before each slide.
 */
package app.game

data class BlockEscapeState @JvmOverloads constructor(
    val blocks: List<BlockDef>,
    val selected: Int = -1,
    val undosLeft: Int = 3,
    val undosUsed: Int = 0,
    val moves: Int = 0,
    val history: List<List<BlockDef>> = emptyList(),
    val won: Boolean = false,
    val winRecorded: Boolean = false,
    val starsWon: Int = 0
)
