package app.viewmodel

import com.renlaro.app.data.claimMissionTask
import com.renlaro.app.data.pktDateString

/**
 * Claims the reward of a completed daily mission and adds it to the player's coins.
 */
@Suppress("AssignedValueIsNeverRead")
internal suspend fun MainViewModel.claimMissionReward(missionId: String) {
    statusMessage.value = "Claiming reward…"
    try {
        var reward = 0
        localStore.updateDailyMissionState {
            val claim = claimMissionTask(dailyMissionsConfigState.value, this, missionId, pktDateString())
            reward = claim.rewardCoins
            claim.state
        }
        if (reward <= 0) {
            showMessage("Mission not complete yet.")
            return // Stop before notifying user of success
        }
        localStore.addCoins(reward)
        syncProfile(force = false)
        showMessage("Mission reward: +$reward coins!")
    } finally {
        statusMessage.value = null
    }
}
