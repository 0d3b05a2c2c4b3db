package app.viewmodel

/**
 * Claims the bonus for finishing every daily mission and adds it to the player's coins.
 */
@Suppress("AssignedValueIsNeverRead")
internal suspend fun MainViewModel.claimFinishAllBonus() {
    statusMessage.value = "Claiming bonus…"
    try {
        var bonus = 0
        localStore.updateDailyMissionState { state ->
            runCatching {
                val today = java.time.LocalDate.now(
                    java.time.ZoneId.systemDefault(),
                ).toString()
                val basePack = com.renlaro.app.data.QuizRepository.topicPacks.firstOrNull()
                    ?: com.renlaro.app.data.QuizPack(
                        id = "general-knowledge", name = "General Knowledge", emoji = "🌍",
                        blurb = "A broad mix.",
                        colors = com.renlaro.app.data.PackColors(0, 0, 0),
                        questions = emptyList(),
                    )
                val missions = com.renlaro.app.data.buildDailyMissions(
                    today, basePack, com.renlaro.app.data.QuizRepository.topicPacks, 0,
                    com.renlaro.app.data.QuizRepository.courses, 0,
                    com.renlaro.app.data.QuizRepository.aiQuizPacks,
                )
                if (com.renlaro.app.data.MissionProgress.missionsFinishedForMilestone(missions, state, today) &&
                    !state.finishAllClaimed
                ) {
                    bonus = com.renlaro.app.data.MissionProgress.BONUS_FINISH_ALL
                    state.copy(finishAllClaimed = true)
                } else {
                    state
                }
            }.getOrDefault(state)
        }
        if (bonus <= 0) {
            showMessage("Finish and claim every mission first.")
            return // Stop before notifying user of success
        }
        localStore.addCoins(bonus)
        reloadProfile(forcePush = false)
        showMessage("Finish-all bonus: +$bonus coins!")
    } finally {
        statusMessage.value = null
    }
}
