package app.viewmodel

import com.renlaro.app.data.claimFinishAllBonus
import com.renlaro.app.data.pktDateString

/**
 * Claims the bonus for finishing every daily mission and adds it to the player's coins.
 */
@Suppress("AssignedValueIsNeverRead")
internal suspend fun MainViewModel.claimFinishAllBonus() {
    statusMessage.value = "Claiming bonus…"
    try {
        var bonus = 0
        localStore.updateDailyMissionState {
            val claim = claimFinishAllBonus(dailyMissionsConfigState.value, this, pktDateString())
            bonus = claim.rewardCoins
            claim.state
        }
        if (bonus <= 0) {
            showMessage("Finish and claim every mission first.")
            return // Stop before notifying user of success
        }
        localStore.addCoins(bonus)
        syncProfile(force = false)
        showMessage("Finish-all bonus: +$bonus coins!")
    } finally {
        statusMessage.value = null
    }
}
