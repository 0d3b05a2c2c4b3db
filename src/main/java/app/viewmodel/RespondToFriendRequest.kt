/*
 * Handles the answer to an incoming friend request. When the cloud is enabled, it first reports
 * the answer to the backend. On acceptance, it then stores the sender as a friend locally, and in
 * the cloud too. The status message is cleared and onComplete runs in every case, even if a
 * backend call throws. In the cloud the player also joins the sender's list.
 */
package app.viewmodel

import com.renlaro.app.data.FriendEntry
import com.renlaro.app.data.FriendRequestDoc

class RespondToFriendRequest(
    private val viewModel: MainViewModel,
    private val request: FriendRequestDoc,
    private val accept: Boolean,
    private val onComplete: () -> Unit,
) {
    suspend operator fun invoke() {
        viewModel.statusMessage.value = if (accept) "Accepting request…" else "Declining request…"
        try {
            val svc = viewModel.backend
            if (viewModel.cloudEnabled && svc != null) {
                svc.respondFriendRequest(request.id, accept)
            }
            // A decline ends here, after only the backend response.
            if (!accept) return
            // Accepting adds the other player to our friend list immediately.
            val entry = FriendEntry(request.fromUid, request.fromName, 1, "friend")
            viewModel.localStore.addFriend(entry)
            if (viewModel.cloudEnabled && svc != null) {
                svc.addFriend(viewModel.profileState.value.uid, entry)
                // Friendship goes both ways: the sender finds this player in their list when it loads.
                val me = viewModel.profileState.value
                svc.addFriend(request.fromUid, FriendEntry(me.uid, me.displayName, me.level, "friend"))
            }
            viewModel.showMessage("${request.fromName} added as a friend.")
        } finally {
            viewModel.statusMessage.value = null
            onComplete()
        }
    }
}
