/*
 * Claims invite-milestone rewards owed to the signed-in user and creates milestone payments to the
 * user's referrer. It runs only when cloud sync is enabled, the profile is loaded, a sync is in
 * progress, and the backend's current user matches a non-guest local uid. Each backend failure
 * counts as zero or an empty set, so one failed call does not stop the later steps. The finally
 * block always clears the shared refresh flag, even on an early return.
 */
package app.viewmodel

import com.renlaro.app.data.dueInviteMilestones
import com.renlaro.app.data.inviteMilestoneTitle

class ClaimInviteMilestonesAction(
    private val viewModel: MainViewModel,
) {
    suspend operator fun invoke() {
        try {
            val cloud = viewModel.backend
            if (cloud == null || !viewModel.cloudEnabled || !viewModel.profileLoaded.value || !viewModel.syncing) {
                return
            }
            val profile = viewModel.localStore.profile()
            val uid = profile.uid
            if (uid.isNullOrBlank() || uid.startsWith("guest-")) return
            if (cloud.currentUserUid() != uid) return

            // Claimed points are added to local coins right away, so the balance updates before
            // the profile refresh.
            val selfPaid = runCatching { cloud.claimInviteMilestonePayments(uid) }.getOrDefault(0)
            if (selfPaid > 0) {
                viewModel.localStore.addCoins(selfPaid)
                viewModel.refreshProfile(false)
                viewModel.showMessage("Invite milestone reward: +$selfPaid points credited to your balance.")
            }

            val referrerUid = profile.referredBy
            if (referrerUid.isBlank()) return
            if (referrerUid == uid) return
            // Already-paid keys let dueInviteMilestones skip milestones that were paid before, so
            // the referrer is not paid twice for one milestone.
            val paidKeys = runCatching { cloud.loadPaidMilestoneKeys(uid) }.getOrDefault(emptySet())
            val config = viewModel.inviteMilestonesState.value
            for (due in dueInviteMilestones(config, profile, paidKeys)) {
                val toReferrer = runCatching {
                    cloud.createInviteMilestonePayment(uid, referrerUid, due)
                }.getOrDefault(0)
                if (toReferrer > 0) {
                    viewModel.showMessage(
                        "Your inviter earned $toReferrer points — ${inviteMilestoneTitle(due)}.",
                    )
                }
            }
        } finally {
            // Clear the refresh flag and run again if another refresh was requested meanwhile.
            val runAgain: Boolean
            // The flag is cleared and the pending request is read and reset in one locked block,
            // and startSync runs outside the lock.
            synchronized(viewModel) {
                viewModel.refreshing = false
                runAgain = viewModel.refreshPending
                viewModel.refreshPending = false
            }
            if (runAgain) {
                viewModel.startSync()
            }
        }
    }
}
