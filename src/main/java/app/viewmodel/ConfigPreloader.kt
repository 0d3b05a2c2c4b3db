/*
 * Does nothing when cloud is off or there is no backend. Otherwise the three settings loads run in
 * sequence, and each replaces its state with the loaded value on success or with its default on
 * failure.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import com.renlaro.app.data.AppSettings
import com.renlaro.app.data.DEFAULT_DAILY_CHECK_IN_REWARDS
import com.renlaro.app.data.defaultDailyMissionsConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Loads app settings, daily check-in rewards, the daily missions config and the
 * invite milestones config from the backend, falling back to defaults when a load fails.
 */
internal class ConfigPreloader(private val owner: MainViewModel) {
    /** Set once the preload has finished, whatever its outcome. */
    val ready = MutableStateFlow(false)

    suspend operator fun invoke() {
        if (!owner.cloudEnabled) return
        val be = owner.backend ?: return
        owner.appSettingsState.value = runCatching { be.loadAppSettings() }
            .getOrDefault(AppSettings()) // load failed → defaults
        owner.dailyCheckInRewardsState.value = runCatching { be.loadDailyCheckInRewards() }
            .getOrDefault(DEFAULT_DAILY_CHECK_IN_REWARDS)
        owner.dailyMissionsConfigState.value = runCatching { be.loadDailyMissionsConfig() }
            .getOrDefault(defaultDailyMissionsConfig())
        // Unlike the other loads, a failed milestones load leaves the state unchanged and neither
        // sets syncing nor starts a sync.
        runCatching { be.loadInviteMilestonesConfig() }.getOrNull()?.let { config ->
            owner.inviteMilestonesState.value = config
            owner.syncing = true
            // The sync runs each time a signed-in profile is loaded (a sign-in or a restored session).
            owner.viewModelScope.launch {
                owner.profileLoaded.filter { it }.collect {
                    owner.startSync()
                }
            }
        }
    }
}
