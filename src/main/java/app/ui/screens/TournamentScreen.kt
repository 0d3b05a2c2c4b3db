/*
 * The tournament route: prizes, countdown, ranking and last winners.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.ui.util.ContentBox
import app.viewmodel.MainViewModel
import com.renlaro.app.data.TournamentRow

/** The weekly tournament: header with prizes and countdown, this week's ranking, last winners. */
@Composable
fun TournamentScreen(vm: MainViewModel, onBack: () -> Unit) {
    val profile = vm.profileState.collectAsState()
    val config = vm.tournamentConfigState.collectAsState()
    val ranking = remember { mutableStateOf<List<TournamentRow>?>(null) }
    val now = remember { mutableStateOf(System.currentTimeMillis()) }
    LaunchedEffect(vm) { BalancePoller(vm, ranking, now) }
    val content = remember(onBack) { ScreenContent(onBack, profile, config, now, ranking) }
    ContentBox { content(this) }
}
