package app.viewmodel

/**
 * Claims the reward of a completed daily mission and adds it to the player's coins.
 */
@Suppress("AssignedValueIsNeverRead")
internal suspend fun MainViewModel.claimMissionReward(missionId: String) {
    statusMessage.value = "Claiming reward…"
    try {
        var reward = 0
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
                val mission = missions.firstOrNull { mission -> mission.id == missionId }
                val values = mission?.let { com.renlaro.app.data.ProgressCalculator.calculate(state, today, it) }
                if (mission != null &&
                    com.renlaro.app.data.ProgressCalculator.unlockState(values ?: Triple(0, 0, 0), mission) == com.renlaro.app.data.MissionUnlockState.CLAIMABLE
                ) {
                    reward = mission.reward
                    state.copy(claimedIds = state.claimedIds + missionId)
                } else {
                    state
                }
            }.getOrDefault(state)
        }
        if (reward <= 0) {
            showMessage("Mission not complete yet.")
            return // Stop before notifying user of success
        }
        localStore.addCoins(reward)
        reloadProfile(forcePush = false)
        showMessage("Mission reward: +$reward coins!")
    } finally {
        statusMessage.value = null
    }
}
