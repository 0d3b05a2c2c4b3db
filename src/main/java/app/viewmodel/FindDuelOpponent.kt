/*
 * Enters the signed-in player into the duel queue at a wager and tries to claim a waiting
 * opponent. Gate checks run first, and each failure returns through callback(false, message). The
 * wager is deducted locally before the queue write and refunded if that write fails. loadingFlag
 * and statusMessage stay set for the whole search and are cleared in finally on every exit.
 */
package app.viewmodel

import com.renlaro.app.data.ProfileUpdater

suspend fun MainViewModel.findDuelOpponent(wager: Int, callback: (Boolean, String) -> Unit) {
    val config = duelConfigState.value
    if (!config.enabled) {
        callback(false, "Duels are turned off right now.")
        return
    }
    val backend = backend
    if (!cloudEnabled || backend == null || !profileLoaded.value) {
        callback(false, "Sign in with Google first to duel.")
        return
    }
    // A duel counts as busy while the match state is not IdleState or another search holds
    // loadingFlag.
    val idle = duelMatchState.value is IdleState && !loadingFlag
    if (!idle) {
        callback(false, "You are already in a duel.")
        return
    }
    val stateProfile = profileState.value
    // Zero or negative wagers get the same message as too few coins; for example, a wager of 50
    // with 30 coins is rejected.
    if (wager <= 0 || wager > stateProfile.coins) {
        callback(false, "You need " + wager + " points for this duel — you have " + stateProfile.coins + ".")
        return
    }
    loadingFlag = true
    statusMessage.value = "Finding an opponent…"
    try {
        // Coins leave the profile before enqueueing, so a failed or throwing queue write needs the
        // refund below.
        localStore.updateProfile(ProfileUpdater(mode = 1, amount = wager))
        refreshProfile(queueReminderIfNeeded = false)
        val enqueued = try {
            backend.writeDuelQueue(stateProfile.uid, stateProfile.displayName, wager)
        } catch (e: Throwable) {
            false
        }
        if (!enqueued) {
            localStore.updateProfile(ProfileUpdater(mode = 2, amount = wager))
            refreshProfile(queueReminderIfNeeded = false)
            callback(false, "Could not join the duel — your " + wager + " points were refunded.")
            return
        }
        duelMatchState.value = SearchingState(wager)
        listenDuelQueue(stateProfile.uid)
        val opponents = try {
            backend.findDuelOpponents(wager, stateProfile.uid)
        } catch (e: Throwable) {
            emptyList()
        }
        // Only queue entries created within the last 10 minutes are considered
        val cutoff = 10 * 60 * 1000L
        // A missing or non-numeric createdAt becomes 0, which always exceeds the cutoff, so that
        // entry is skipped.
        for (opp in opponents.filter { System.currentTimeMillis() - ((it["createdAt"] as? Number)?.toLong() ?: 0L) <= cutoff }) {
            val oppUid = opp["uid"] as? String ?: continue
            val oppName = opp["name"] as? String ?: "Player"
            val matchId = try {
                backend.claimDuelOpponent(stateProfile.uid, stateProfile.displayName, oppUid, oppName, wager, config.feePercent, config.timeLimitSec)
            } catch (e: Throwable) {
                null
            }
            val match = matchId?.let { id ->
                try {
                    backend.loadDuelMatch(id)
                } catch (e: Throwable) {
                    null
                }
            }
            if (match != null) {
                onDuelMatchUpdated(match)
                callback(true, "Opponent found: " + match.opponentName(stateProfile.uid) + "!")
                return
            }
            // A failed claim or load moves on to the next opponent unless the queue listener has
            // already set MatchedState.
            if (duelMatchState.value is MatchedState) {
                callback(true, "Opponent found!")
                return
            }
        }
        // With no opponent claimed, the player stays queued in SearchingState with the listener
        // running.
        callback(true, "Waiting for an opponent at " + wager + " points…")
    } finally {
        loadingFlag = false
        statusMessage.value = null
    }
}
