/*
 * Pairs a level's starting block layout with the par it is scored against.
 */
package app.game

data class BlockEscapeLevel(val blocks: List<BlockDef>, val par: Int)
