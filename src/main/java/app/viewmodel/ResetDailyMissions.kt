/*
 * Resets the daily mission state in the local store, stamped with pktDateString.
 */
package app.viewmodel

import com.renlaro.app.data.normalizedMissionState
import com.renlaro.app.data.pktDateString

suspend fun MainViewModel.resetDailyMissions() {
    localStore.updateDailyMissionState { normalizedMissionState(this, pktDateString()) }
}
