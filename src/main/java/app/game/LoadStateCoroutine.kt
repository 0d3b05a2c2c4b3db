/*
 * Builds a BlockEscapeBody from the current name value on the Default dispatcher, then publishes
 * it to puzzle.
 */
package app.game

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun <T> loadStateCoroutine(nameState: MutableState<T?>, puzzle: MutableState<BlockEscapeBody?>) {
    puzzle.value = withContext(Dispatchers.Default) { BlockEscapeBody(nameState.value) }
}
