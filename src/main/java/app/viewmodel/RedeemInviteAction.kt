/*
 * Binds the current player to another player's invite code. The code is checked in order: it must
 * be non-empty, must not be the player's own code, the player must not already be referred, and
 * the cloud backend must be available. Each failed check shows a message and returns early. The
 * action then looks up the inviter, saves a bound invite document and only then updates the local
 * profile and starts syncing. A status message is shown during the network steps and is cleared in
 * the finally block on every exit, including the early returns inside the try.
 */
package app.viewmodel

import com.renlaro.app.data.InviteDoc

class RedeemInviteAction(private val code: String, private val viewModel: MainViewModel) {
    suspend operator fun invoke() {
        if (code.length == 0) {
            viewModel.showMessage("Enter an invite code first.")
            return
        }
        val currentProfile = viewModel.profileState.value
        if (code == currentProfile.inviteCode) {
            viewModel.showMessage("That is your own invite code — you cannot invite yourself.")
            return
        }
        if (currentProfile.referredBy.isNotBlank()) {
            viewModel.showMessage("You already joined with a friend's invite.")
            return
        }
        val backend = viewModel.backend
        if (!viewModel.cloudEnabled || backend == null) {
            viewModel.showMessage("Invite binding needs Firebase — try again when you are online.")
            return
        }
        viewModel.statusMessage.value = "Checking invite code…"
        try {
            // A lookup that throws is turned into null, so it gets the same "no player found"
            // message as an unknown code.
            val inviter = runCatching { backend.findPlayerByInviteCode(code) }.getOrNull()
            if (inviter == null) {
                viewModel.showMessage("No player found with invite code " + code + ".")
                return
            }
            val doc = InviteDoc(
                code = code,
                inviterUid = inviter.uid,
                inviterName = inviter.displayName,
                inviteeUid = currentProfile.uid,
                inviteeName = currentProfile.displayName,
                status = "bound",
                millis = System.currentTimeMillis(),
            )
            // A thrown error counts as not saved, and the local profile stays unchanged.
            val saved = runCatching { backend.createInvite(doc) }.getOrDefault(false)
            if (!saved) {
                viewModel.showMessage("Could not save the invite — check your connection and try again.")
                return
            }
            // The local profile changes only after the invite document is saved, so the local
            // state never points at an invite that is missing on the backend.
            viewModel.localStore.updateProfile { copy(referredBy = inviter.uid) }
            viewModel.syncProfile(false)
            viewModel.startSync()
            viewModel.showMessage("Invite linked! " + inviter.displayName + " earns points automatically when you complete invite milestone levels.")
        } finally {
            viewModel.statusMessage.value = null
        }
    }
}
