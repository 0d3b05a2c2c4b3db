/*
 * Builds a PuzzleGenerator from the current name value on the Default dispatcher, then publishes
 * it to puzzle.
 */
package app.game

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadStateCoroutine(nameState: MutableState<Int>, puzzle: MutableState<BlockEscapeLevel?>) {
    // PuzzleGenerator is the generator's suspend block; withContext runs it on its dispatcher.
    @Suppress("UNCHECKED_CAST")
    puzzle.value = withContext(Dispatchers.Default, PuzzleGenerator(nameState, null) as suspend CoroutineScope.() -> BlockEscapeLevel)
}
