/*
 * Compares the local invites count with the cloud's count for this user and, on a mismatch, stores
 * the cloud value locally, writes it back to the backend, then restarts the daily check-in.
 */
package app.viewmodel

/**
 * Resyncs the profile's invites count with the count stored in the cloud.
 */
internal class InvitesCountSync(private val viewModel: MainViewModel) {

    suspend fun sync() {
        val be = viewModel.backend
        if (!viewModel.cloudEnabled || be == null || !viewModel.profileLoaded.value) return
        val p = viewModel.localStore.profile()
        if (p.uid.isBlank() || p.uid.startsWith("guest-")) return
        if (be.currentUserUid() != p.uid) return
        val fromCloud: Long? = try {
            be.countInvitesForInviter(p.uid)
        } catch (e: Throwable) {
            null
        }
        // A failed count returns early, so only a real number can overwrite the profile.
        if (fromCloud == null || fromCloud.toInt() == p.invitesCount) return
        viewModel.localStore.updateProfile { copy(invitesCount = fromCloud.toInt()) }
        try {
            be.updateInvitesCount(p.uid, fromCloud.toInt())
        } catch (e: Throwable) {
        }
        viewModel.startDailyCheckIn()
    }
}
