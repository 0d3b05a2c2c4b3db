/*
 * Changes one profile or daily mission state using the string passed to the constructor, and kind
 * picks the change. The invoke parameter shadows that field, so this.value is the constructor
 * string and value is the object being updated. Kinds 1 and 4 both set selectedTubeLook.
 */
package app.viewmodel

import com.renlaro.app.data.DailyMissionState
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.normalizedMissionState
import com.renlaro.app.data.pktDateString
import com.renlaro.app.data.recordMissionWin

// Applies a single string-based update to a profile or mission state; the branch is chosen by kind.
internal class ProfileFieldUpdater(
    private val value: String,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val p = value as PlayerProfile
                // Kind 0 clears displayName only on the profile whose uid equals the stored
                // string; any other profile is returned unchanged.
                return if (p.uid == this.value) p.copy(displayName = "") else p
            }
            1 -> {
                val p = value as PlayerProfile
                return p.copy(selectedTubeLook = this.value)
            }
            2 -> {
                val s = value as DailyMissionState
                return normalizedMissionState(s, this.value)
            }
            3 -> {
                val s = value as DailyMissionState
                return recordMissionWin(s, this.value, pktDateString())
            }
            4 -> {
                val p = value as PlayerProfile
                return p.copy(selectedTubeLook = this.value)
            }
            else -> {
                val p = value as PlayerProfile
                return p.copy(avatarUrl = this.value)
            }
        }
    }
}
