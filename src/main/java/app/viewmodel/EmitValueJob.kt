/*
 * Forwards the string to loadingEvents through emit, which can suspend the caller.
 */
package app.viewmodel

// Emits the value to the view model's loading events.
internal suspend fun emitValueJob(owner: MainViewModel, value: String) {
    owner.loadingEvents.emit(value)
}
