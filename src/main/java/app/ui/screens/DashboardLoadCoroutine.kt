/*
 * Fills five dashboard states in turn from view model loads, then clears the loading flag, and
 * only after that asks the view model to refresh its data and start admin sync.
 */
package app.ui.screens

import app.viewmodel.MainViewModel
import com.renlaro.app.data.AppNotification
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.ReportDoc
import androidx.compose.runtime.MutableState

suspend fun loadDashboard(
    viewModel: MainViewModel,
    stats: MutableState<Any?>,
    members: MutableState<Any?>,
    recentGames: MutableState<Any?>,
    invites: MutableState<Any?>,
    milestones: MutableState<Any?>,
    loading: MutableState<Any?>
) {
    members.value = viewModel.loadAllPlayers()
    recentGames.value = viewModel.loadDailyRetention()
    invites.value = viewModel.loadReports()
    milestones.value = viewModel.loadNotifications()
    // The overview's figures count the players, reports and notifications just loaded.
    @Suppress("UNCHECKED_CAST")
    stats.value = viewModel.loadAdminCounts(members.value as List<PlayerProfile>, invites.value as List<ReportDoc>, milestones.value as List<AppNotification>)
    // loading turns false only after all five loads have returned, because each call is awaited in
    // order.
    loading.value = false
    viewModel.refreshData()
    viewModel.startAdminSync()
}
