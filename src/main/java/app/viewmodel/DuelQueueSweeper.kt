/*
 * Runs only for a signed-in, non-guest player whose profile uid matches the backend's uid. It then
 * expires a stale waiting duel queue entry with a local points refund and quietly claims each
 * unclaimed duel match. Backend load and delete failures are swallowed: a failed queue load skips
 * the refund step, and a failed match load claims nothing.
 */
package app.viewmodel

/**
 * Quiet cleanups:
 *  - A waiting duel queue entry left unmatched for more than ten minutes is deleted
 *    and its staked points are refunded.
 *  - Completed duels the player has not claimed yet are claimed now.
 */
internal class DuelQueueSweeper(private val owner: MainViewModel) {
    suspend operator fun invoke() {
        val be = owner.backend
        // Skip signed-out / guest sessions.
        if (!owner.cloudEnabled || be == null || owner.profileLoaded.value != true) return
        val profile = owner.localStore.profile()
        if (profile.uid.isBlank() || profile.uid.startsWith("guest-")) return
        // Only proceed if the backend's signed-in uid matches the profile.
        if (be.currentUserUid() != profile.uid) return
        val uid = profile.uid

        // Waiting queue auto-cancel + refund.
        val q = runCatching { be.loadDuelQueue(uid) }.getOrNull()
        if (q?.get("status") == "waiting") {
            // A missing or non-numeric createdAt becomes 0, so the entry counts as expired.
            val createdAt = (q["createdAt"] as? Number)?.toLong() ?: 0L
            val stake = (q["stake"] as? Number)?.toInt() ?: 0
            // Expire entries older than ten minutes.
            if (System.currentTimeMillis() - createdAt > 600_000L) {
                val deleted = be.deleteDuelQueue(uid)
                // The search is over, as after a cancel: its listener goes and the stakes show again.
                owner.duelQueueListener?.remove()
                owner.duelMatchState.value = IdleState
                // A zero, negative or missing stake deletes the entry without a refund or message.
                if (deleted && stake > 0) {
                    owner.localStore.updateProfile {
                        copy(coins = coins + stake)
                    }
                    owner.refreshProfile(false)
                    owner.showMessage("Your waiting duel expired — $stake points refunded.")
                }
            }
        }

        // Claim completed duels not yet claimed.
        val matches = runCatching { be.loadMyDuelMatches(uid) }.getOrNull().orEmpty()
        for (m in matches) {
            if (!m.alreadyClaimed(uid)) owner.claimDuelReward(m.id, quiet = true)
        }
    }
}
