/*
 * The home route's screen: the player dashboard with the bottom bar, fed with the states it reads.
 */
@file:JvmName("HomeScreens")

package app.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.ui.screens.ClockTicker
import app.ui.screens.MissionsLoadRoutine
import app.ui.screens.PlayerDashboardBody
import app.ui.util.ContentBox
import app.viewmodel.MainViewModel

/**
 * onNavigate opens a route plainly; currentRoute and onTab drive the bottom bar, whose gift tab
 * shows a dot while today's gift is unclaimed and whose friends tab counts the pending requests.
 */
@Composable
fun HomeScreen(vm: MainViewModel, onNavigate: (String) -> Unit, currentRoute: String, onTab: (String) -> Unit) {
    // The dashboard takes MutableStates; these follow the view model's flows.
    val profileState = remember { mutableStateOf(vm.profileState.value) }
    val happyHourState = remember { mutableStateOf(vm.happyHourConfigState.value) }
    val nowState = remember { mutableStateOf(System.currentTimeMillis()) }
    // The dashboard passes these two on without reading them.
    val statsState = remember { mutableStateOf<Any?>(null) }
    val gameStatsState = remember { mutableStateOf<Any?>(null) }
    val loadRequests = remember { mutableStateOf(true) }
    val friendRequests = remember { mutableStateOf<List<Any>>(emptyList()) }
    LaunchedEffect(vm) { vm.profileState.collect { profileState.value = it } }
    LaunchedEffect(vm) { vm.happyHourConfigState.collect { happyHourState.value = it } }
    LaunchedEffect(Unit) { ClockTicker(nowState).run() }
    LaunchedEffect(Unit) { MissionsLoadRoutine(vm, loadRequests, friendRequests).invoke() }
    val giftDue = profileState.value.lastDailyGiftDate != vm.localStore.today()
    ContentBox {
        PlayerDashboardBody(
            currentRoute, onTab, giftDue, onNavigate, vm, profileState, happyHourState, nowState, statsState,
            gameStatsState, friendRequests
        )
    }
}
