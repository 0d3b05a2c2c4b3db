/*
 * The daily missions route, with the midnight reset and the countdown.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewModelScope
import app.audio.SoundPlayer
import app.ui.util.ContentBox
import app.viewmodel.MainViewModel
import app.viewmodel.claimMissionReward
import com.renlaro.app.data.DailyMissionState
import com.renlaro.app.data.formatMissionCountdown
import com.renlaro.app.data.isMissionClaimed
import com.renlaro.app.data.isMissionComplete
import com.renlaro.app.data.millisUntilNextPktMidnight
import com.renlaro.app.data.pktDateString
import kotlinx.coroutines.launch

/**
 * The daily missions. A mission's button hands the task back here: a finished mission is claimed,
 * any other one opens its game through onPlay (the game id, or "" for any game).
 */
@Composable
fun missionsScreen(vm: MainViewModel, onBack: () -> Unit, onPlay: (String) -> Unit) {
    val profile = vm.profileState.collectAsState()
    val config = vm.dailyMissionsConfigState.collectAsState()
    val state = vm.localStore.dailyMissionStateFlow.collectAsState(DailyMissionState())
    val timer = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Resets the day's missions at PKT midnight and moves the countdown every 20 seconds.
    LaunchedEffect(vm) { periodicRefresh(vm, timer) }
    val coins = remember { mutableStateOf(0) }
    val context = LocalContext.current
    val onClaimMission: (com.renlaro.app.data.DailyMissionTask) -> Unit = remember(vm, onPlay) {
        { task ->
            if (isMissionComplete(task, state.value) && !isMissionClaimed(task, state.value)) {
                vm.viewModelScope.launch { vm.claimMissionReward(task.id) }
            } else {
                SoundPlayer.playClick()
                onPlay(if (task.type == "WIN_LEVELS_GAME") task.gameId else "")
            }
        }
    }
    ContentBox {
        DailyMissionsContent(
            onBack,
            formatMissionCountdown(millisUntilNextPktMidnight(timer.longValue)),
            state.value,
            context,
            vm,
            onClaimMission,
            pktDateString(timer.longValue),
            profile,
            config,
            coins,
        )
    }
}
