/*
 * The home route: the player dashboard with its clock, happy-hour state and friend-request badge.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.ui.util.ContentBox
import app.viewmodel.MainViewModel

/** The home dashboard; navigate opens a route by name. */
@Composable
fun HomeScreen(vm: MainViewModel, navigate: (String) -> Unit) {
    val profile = vm.profileState.collectAsState()
    val happyHour = vm.happyHourConfigState.collectAsState()
    val now = remember { mutableStateOf(System.currentTimeMillis()) }
    // The happy-hour banner and its minutes follow this clock.
    LaunchedEffect(Unit) { ClockTicker(now).run() }
    val stats = remember { mutableStateOf<Any?>(null) }
    val gameStats = remember { mutableStateOf<Any?>(null) }
    // Open friend requests give the badge on the FRIENDS tab.
    val requests = remember { mutableStateOf<List<*>>(emptyList<Any>()) }
    LaunchedEffect(vm) { requests.value = runCatching { vm.loadFriendRequests() }.getOrDefault(emptyList()) }
    val giftOpen = profile.value.lastDailyGiftDate != vm.localStore.today()
    ContentBox {
        PlayerDashboardBody("home", navigate, giftOpen, navigate, vm, profile, happyHour, now, stats, gameStats, requests)
    }
}
