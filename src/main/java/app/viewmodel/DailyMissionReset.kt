/*
 * Replaces the stored daily mission state with its snapshot for today's key and the default
 * missions.
 */
package app.viewmodel

internal class DailyMissionReset(private val owner: MainViewModel) {
    suspend operator fun invoke() {
        owner.resetDailyMissions()
    }
}
