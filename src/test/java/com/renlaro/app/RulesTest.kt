package com.renlaro.app

import androidx.compose.runtime.mutableStateOf
import app.game.BlockDef
import app.game.BlockEscapeLevel
import app.game.expandBlock
import app.game.findSlideTarget
import app.game.levelLayout
import app.game.loadStateCoroutine
import app.ui.util.Composables
import app.ui.util.pour
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RulesTest {
    /** The Block Escape screen's loader: PuzzleGenerator's layout for [level], as loadStateCoroutine publishes it. */
    private fun load(level: Int): BlockEscapeLevel = runBlocking {
        val puzzle = mutableStateOf<BlockEscapeLevel?>(null)
        loadStateCoroutine(mutableStateOf(level), puzzle)
        puzzle.value!!
    }

    /** Fewest slides (findSlideTarget, as the board's swipes use it) that bring the lead block to column 4; null when it can't get out. */
    private fun fewestMoves(start: List<BlockDef>): Int? {
        val seen = hashSetOf(start)
        var layer = listOf(start)
        var depth = 0
        while (layer.isNotEmpty()) {
            if (layer.any { it[0].col == 4 }) return depth
            depth++
            layer = layer.flatMap { blocks ->
                blocks.indices.flatMap { i -> listOf(0 to 1, 0 to -1, 1 to 0, -1 to 0).mapNotNull { (dr, dc) -> findSlideTarget(i, dr, dc, blocks) } }
            }.filter { seen.add(it) }
        }
        return null
    }

    /** Levels 1-5 are the fixed layouts, each of which can be solved; generated levels reach the exit in exactly par moves, 5 to 40. */
    @Test
    fun blockEscapeLevels() {
        for (level in 1..5) {
            val fixed = load(level)
            assertEquals(levelLayout(level), fixed)
            assertTrue("level $level solvable", fewestMoves(fixed.blocks) != null)
        }
        val fixedLayouts = (1..5).map { levelLayout(it).blocks }
        for (level in 6..15) {
            val generated = load(level)
            val blocks = generated.blocks
            assertFalse("level $level is generated, not a fixed layout", blocks in fixedLayouts)
            assertEquals(BlockDef(2, 0, 2, true, true), blocks[0])
            val cells = blocks.flatMap { expandBlock(it) }
            assertEquals("level $level: blocks overlap", cells.size, cells.toSet().size)
            assertTrue("level $level: a block leaves the 6×6 grid", cells.all { it.first in 0..5 && it.second in 0..5 })
            assertTrue("level $level par ${generated.par}", generated.par in 5..40)
            assertEquals("level $level: fewest moves", generated.par, fewestMoves(blocks))
        }
        assertNotEquals(load(6).blocks, load(7).blocks)
    }

    /** Water sort: the top run pours onto an empty tube or the same top colour, as much as the capacity of 4 leaves room for. */
    @Test
    fun waterSortPour() {
        val tubes = listOf(listOf(1, 2, 2), listOf(), listOf(3, 2), listOf(1, 1, 1, 2), listOf(3), listOf(2, 2, 2))
        assertEquals(listOf(listOf(1), listOf(2, 2), listOf(3, 2), listOf(1, 1, 1, 2), listOf(3), listOf(2, 2, 2)), pour(0, 1, tubes))
        assertEquals(listOf(listOf(1), listOf(), listOf(3, 2, 2, 2), listOf(1, 1, 1, 2), listOf(3), listOf(2, 2, 2)), pour(0, 2, tubes))
        // A run of three onto a tube with room for two: two move, one stays.
        assertEquals(listOf(listOf(1, 2, 2), listOf(), listOf(3, 2, 2, 2), listOf(1, 1, 1, 2), listOf(3), listOf(2)), pour(5, 2, tubes))
        assertNull("full target", pour(0, 3, tubes))
        assertNull("other top colour", pour(0, 4, tubes))
        assertNull("empty source", pour(1, 0, tubes))
        assertNull("same tube", pour(0, 0, tubes))
        assertEquals(listOf(1, 2, 2), tubes[0])
    }

    /** Solved when every non-empty tube holds 4 of one colour. */
    @Test
    fun waterSortSolved() {
        assertTrue(Composables.isSolved(listOf(listOf(1, 1, 1, 1), listOf(), listOf(2, 2, 2, 2))))
        assertFalse(Composables.isSolved(listOf(listOf(1, 1, 1), listOf(1), listOf(2, 2, 2, 2))))
        assertFalse(Composables.isSolved(listOf(listOf(1, 1, 2, 1), listOf(2, 2, 2, 1))))
    }
}
