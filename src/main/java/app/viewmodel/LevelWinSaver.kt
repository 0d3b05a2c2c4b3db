/*
 * Records a level win locally with the stake passed through the happy hour bonus, adds one to
 * today's win-level daily mission, then refreshes the profile, saves it to the cloud (where the
 * tournament ranking reads the week's score) and starts sync and daily check-in.
 */
package app.viewmodel

import com.renlaro.app.data.pktDateString
import com.renlaro.app.data.recordMissionWin

internal class LevelWinSaver(
    private val owner: MainViewModel,
    private val levelId: String,
    private val level: Int,
    private val stake: Int,
) {
    suspend operator fun invoke() {
        owner.statusMessage.value = "Saving your win…"
        // The finally block clears the status message whether the steps succeed or throw.
        try {
            owner.localStore.recordLevelWin(levelId, level, owner.rewardFor(stake))
            owner.localStore.updateDailyMissionState { recordMissionWin(this, levelId, pktDateString()) }
            owner.refreshProfile(false); owner.syncProfile(false); owner.startSync(); owner.startDailyCheckIn()
        } finally { owner.statusMessage.value = null }
    }
}
