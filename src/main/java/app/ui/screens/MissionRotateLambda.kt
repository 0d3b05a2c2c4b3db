/*
 * Moves one mission draft on to the next type (kind 0) or next game (kind 1) in a fixed list,
 * wrapping past the end. It then raises the refresh flag and stores a changed copy of the mission
 * list.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import com.renlaro.app.data.MISSION_GAMES
import com.renlaro.app.data.MISSION_TYPES

class MissionRotateLambda(
    val mission: MissionDraft,
    val index: Int,
    val refreshState: MutableState<Boolean>,
    val missionsState: MutableState<List<MissionDraft>>,
    val kind: Int
) : Function0<Unit> {
    override operator fun invoke() {
        if (kind == 0) {
            // 0 = Type
            val next = MISSION_TYPES[(MISSION_TYPES.indexOf(mission.type) + 1) % MISSION_TYPES.size]
            refreshState.value = true
            missionsState.value = missionsState.value.toMutableList().also { it[index] = it[index].copy(type = next) }
        } else {
            // 1 = Game
            val ids = MISSION_GAMES.map { it.first }
            val n = ids[(ids.indexOf(mission.gameId) + 1) % ids.size]
            refreshState.value = true
            missionsState.value = missionsState.value.toMutableList().also { it[index] = it[index].copy(gameId = n) }
        }
    }
}
