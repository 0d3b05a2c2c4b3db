/*
 * Deletes the stored friend uid from the local store only, with no backend call.
 */
package app.viewmodel

/**
 * Encapsulates removing a friend from the local store.
 */
internal class FriendRemover(
    private val viewModel: MainViewModel,
    private val friendUid: String,
) {
    suspend fun remove() {
        viewModel.localStore.removeFriend(friendUid)
    }
}
