/*
 * Records a level win locally with the stake passed through the happy hour bonus, adds one to
 * today's win-level daily mission, then refreshes the profile and starts sync and daily check-in.
 */
package app.viewmodel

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
            owner.localStore.recordLevelWin(levelId, level, owner.happyHourBonus(stake))
            owner.localStore.updateDailyMissionState { state ->
                val snap = state.snapshotFor(Misc.todayKey(), DEFAULT_MISSIONS)
                state.copy(
                    tasks = snap.tasks.map { t ->
                        if (t.id == DailyMissionId.WIN_LEVEL.dailyId) {
                            t.copy(completedCount = t.completedCount + 1)
                        } else t
                    },
                )
            }
            owner.refreshProfile(false); owner.startSync(); owner.startDailyCheckIn()
        } finally { owner.statusMessage.value = null }
    }
}
