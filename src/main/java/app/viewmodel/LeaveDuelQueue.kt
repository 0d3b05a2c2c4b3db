/*
 * Removes the current user's duel queue entry when a backend exists, and ignores any failure.
 */
package app.viewmodel

suspend fun MainViewModel.leaveDuelQueue() {
    val backend = backend ?: return
    try {
        val state = profileState.value
        backend.deleteDuelQueue(state.uid)
    } catch (e: Throwable) {
        // failures are ignored
    }
}
