/*
 * Pairs a level's starting block layout with the par it is scored against.
 */
package app.game

internal data class BlockEscapeLevel(val blocks: List<BlockDef>, val par: Int)
