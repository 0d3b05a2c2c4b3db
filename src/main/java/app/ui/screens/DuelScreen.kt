/*
 * The duel route: stake choice, waiting for an opponent, the found match.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.game.GameActionHandler
import app.ui.components.GameButton
import app.ui.components.SectionCard
import app.ui.theme.AppColors
import app.ui.util.Composables
import app.ui.util.ContentBox
import app.viewmodel.MainViewModel
import app.viewmodel.MatchedState
import app.viewmodel.SearchingState

/** Duels: choose a stake, wait for an opponent (or cancel), then the match. */
@Composable
fun DuelScreen(vm: MainViewModel, onBack: () -> Unit) {
    val profile = vm.profileState.collectAsState()
    val config = vm.duelConfigState.collectAsState()
    val duel = vm.duelMatchState.collectAsState()
    val activeDuel = remember { mutableStateOf<String?>(null) }
    val duelError = remember { mutableStateOf<String?>(null) }
    val current = duel.value
    activeDuel.value = when (current) {
        is MatchedState -> current.match.id
        is SearchingState -> "searching"
        else -> null
    }
    ContentBox {
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp).weight(1f).verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(12.dp))
            Composables.TopBar("DUEL", profile.value.coins, onBack)
            Spacer(Modifier.height(14.dp))
            when (current) {
                is SearchingState -> SectionCard {
                    Text("Looking for an opponent…", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(12.dp))
                    GameButton("CANCEL", remember(vm) { GameActionHandler(1, duelError as MutableState<Any?>, vm) }, Modifier.fillMaxWidth(), AppColors.Danger)
                }
                is MatchedState -> SectionCard {
                    val match = current.match
                    Text("OPPONENT FOUND", color = AppColors.Accent, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Text("You vs ${match.opponentName(profile.value.uid)}", color = Color.White, fontSize = 15.sp)
                }
                else -> {
                    val challenge = remember(vm) { ScreenContent(vm, config, activeDuel, profile, duelError) }
                    challenge(this)
                }
            }
            Spacer(Modifier.height(16.dp))
            GameButton("‹  BACK", onBack, Modifier.fillMaxWidth(), AppColors.Neutral)
            Spacer(Modifier.height(16.dp))
        }
    }
}
