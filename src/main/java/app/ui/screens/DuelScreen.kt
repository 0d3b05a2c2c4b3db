/*
 * The duel route: stake choice with the player's recent duels, waiting for an opponent, the found
 * match's Water Sort board, the submitted score waiting for the opponent, and the result.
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.ads2.AdminSectionContent
import app.game.BoardScreen
import app.game.GameActionHandler
import app.game.ValueUpdater
import app.game.WaterSortState
import app.game.buildTileGroups
import app.ui.modifiers.DuelMatchCard
import app.ui.components.GameButton
import app.ui.components.SectionCard
import app.ui.theme.AppColors
import app.ui.util.Composables
import app.ui.util.ContentBox
import app.ui.util.rememberPayoutState
import app.viewmodel.MainViewModel
import app.viewmodel.MatchedState
import app.viewmodel.SearchingState
import app.viewmodel.SubmitDuelScoreAction
import app.viewmodel.onMatchedDuel
import com.renlaro.app.data.DuelMatch
import com.renlaro.app.data.DuelOutcome
import com.renlaro.app.data.duelScore
import kotlinx.coroutines.launch

/** Duels: choose a stake, wait for an opponent (or cancel), play the match's board, then its result. */
@Composable
fun DuelScreen(vm: MainViewModel, onBack: () -> Unit) {
    // Each collected State recomposes the screen when its flow emits; profile supplies the coins,
    // the uid and the player data that is handed to the stakes content.
    val profile = vm.profileState.collectAsState()
    val config = vm.duelConfigState.collectAsState()
    val duel = vm.duelMatchState.collectAsState()
    // This is rewritten on every composition from the current duel state, so any value set
    // elsewhere lasts only until the next recomposition; the stakes content receives the holder
    // itself.
    val activeDuel = remember { mutableStateOf<String?>(null) }
    val duelError = remember { mutableStateOf<String?>(null) }
    // This is filled by loadPlayerList, and each item is read as a DuelMatch when the list is
    // drawn.
    val myDuels = remember { mutableStateOf<List<Any?>>(emptyList()) }
    // The duel state is read once here, so the board check and every branch below test the same
    // snapshot.
    val current = duel.value
    // A matched duel gives its match id, a search gives the literal "searching", and any other
    // state gives null.
    activeDuel.value = when (current) {
        is MatchedState -> current.match.id
        is SearchingState -> "searching"
        else -> null
    }
    // Back on the stakes, the player's duels are (re)loaded.
    LaunchedEffect(current) { loadPlayerList(vm, duel, myDuels) }
    // The uid picks this player's side of each match: their own score, the opponent's name and the
    // outcome.
    val uid = profile.value.uid
    // Until the player's score is in, and while the match is open, the match is played.
    if (current is MatchedState && current.match.myScore(uid) < 0 && current.match.outcomeFor(uid) == DuelOutcome.PENDING) {
        // The board replaces the whole screen, with no top bar or back button from here. For
        // example, if myScore is -1 and the outcome is PENDING, the board is shown; once a score
        // of 0 or more is stored, the result path below is taken.
        DuelBoard(vm, current, onBack)
        // Returning here skips the ContentBox below, so the board and the result cards are never
        // composed together.
        return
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
                    // The cancel handler is remembered per view model. The error holder is cast to
                    // MutableState<Any?> so that it can be passed to the handler.
                    GameButton("CANCEL", remember(vm) { GameActionHandler(1, duelError as MutableState<Any?>, vm) }, Modifier.fillMaxWidth(), AppColors.Danger)
                }
                is MatchedState -> {
                    val match = current.match
                    val outcome = match.outcomeFor(uid)
                    SectionCard {
                        Text("OPPONENT FOUND", color = AppColors.Accent, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                        Text("You vs ${match.opponentName(uid)}", color = Color.White, fontSize = 15.sp)
                    }
                    Spacer(Modifier.height(14.dp))
                    if (outcome == DuelOutcome.PENDING) {
                        // This is reached only after this player's score is in while the outcome
                        // is still PENDING, so the card covers the wait for the opponent.
                        SectionCard { AdminSectionContent(7, match, uid).invoke(this) }
                    } else {
                        // A settled duel is claimed once: the winner's pot, a draw's or refund's stake.
                        LaunchedEffect(match.id, outcome) { if (!match.alreadyClaimed(uid)) vm.onMatchedDuel(current) }
                        // Until the claim effect has recorded the claim, alreadyClaimed is false
                        // and the card is given 0 as the credited amount.
                        val credited = if (match.alreadyClaimed(uid)) match.claimAmountFor(uid) else 0
                        // The cleanup action is remembered per view model and passed to the result
                        // card together with the outcome and the credited amount.
                        SectionCard(duelResultCardContent(outcome, match, uid, credited, remember(vm) { ViewModelCleanupAction(vm, 2) }))
                    }
                }
                else -> {
                    // The stakes content is built once per view model. It is given the State
                    // holders rather than their values, so the same instance is reused across
                    // recompositions.
                    val challenge = remember(vm) { ScreenContent(vm, config, activeDuel, profile, duelError) }
                    challenge(this)
                    if (myDuels.value.isNotEmpty()) {
                        Spacer(Modifier.height(16.dp))
                        Text("MY DUELS", color = AppColors.Accent, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        // This scope belongs to the list's composition, so a claim still running
                        // when the list leaves the screen is cancelled with it.
                        val scope = rememberCoroutineScope()
                        for (item in myDuels.value) {
                            // Items come from loadPlayerList and are cast here; the cast is what
                            // gives access to id, stake and the per-player scores.
                            val match = item as DuelMatch
                            Spacer(Modifier.height(10.dp))
                            // The card gets the preformatted score line and the outcome label; the
                            // trailing lambda is its claim action.
                            DuelMatchCard(vm, match, duelScores(match, uid), duelOutcomeLabel(match.outcomeFor(uid))) {
                                // An unclaimed settled duel is claimed from its card.
                                scope.launch {
                                    // The claim is made with quiet = false.
                                    vm.claimDuelReward(match.id, quiet = false)
                                    // The list is reloaded only after the claim returns, so the
                                    // card then shows the match's updated state.
                                    loadPlayerList(vm, duel, myDuels)
                                }
                            }
                        }
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
            // The back button appears under every state of this screen except the board, which
            // returns before this point.
            GameButton("‹  BACK", onBack, Modifier.fillMaxWidth(), AppColors.Neutral)
            Spacer(Modifier.height(16.dp))
        }
    }
}

/**
 * The duel's game: the match's Water Sort board (both players get the same levelSeed). A solved
 * board sends its rated score once through SubmitDuelScoreAction, in the view model's scope so
 * that leaving the screen does not cancel it.
 */
@Composable
private fun DuelBoard(vm: MainViewModel, matched: MatchedState, onBack: () -> Unit) {
    val profile = vm.profileState.collectAsState()
    // Keyed on the match id, so a new match starts from its own levelSeed instead of keeping the
    // previous match's level.
    val level = remember(matched.match.id) { mutableStateOf(matched.match.levelSeed) }
    // The starting board is built from the tile groups of the level; it is rebuilt only when the
    // match id changes.
    val gameState = remember(matched.match.id) { mutableStateOf(WaterSortState(buildTileGroups(level.value))) }
    val pourController = rememberPayoutState()
    val scope = rememberCoroutineScope()
    // The status line starts empty and is handed to BoardScreen together with the other holders.
    val statusText = remember { mutableStateOf<String?>(null) }
    // The effect also runs on the first composition while won is false, and it does nothing then;
    // it acts when won becomes true.
    LaunchedEffect(gameState.value.won) {
        if (gameState.value.won) {
            // On the solved board the non-empty tubes are counted. For example, 4 filled tubes
            // give duelScore(4, 4, true, level, moves), because the same count is passed as both
            // of the first two arguments.
            val colours = gameState.value.tubes.count { it.isNotEmpty() }
            val score = duelScore(colours, colours, true, level.value, gameState.value.moves)
            vm.viewModelScope.launch { SubmitDuelScoreAction(vm, matched, score)() }
        }
    }
    // onBack is passed in two parameter positions. The level and game state holders are shared
    // with the ValueUpdater, and the palette follows the profile's selected tube look.
    BoardScreen(
        onBack, vm, gameState, onBack, level, profile, ValueUpdater(1, level, gameState), pourController,
        Composables.getPalette(profile.value.selectedTubeLook), scope, statusText,
    )
}

/** "Your score : opponent's score" of a duel in the list; a missing score shows as "–". */
private fun duelScores(match: DuelMatch, uid: String): String {
    // Any negative score counts as missing. For example, a stake of 50 with scores 120 and -1
    // gives "Stake 50  •  120 : –".
    fun shown(score: Int) = if (score >= 0) score.toString() else "–"
    return "Stake ${match.stake}  •  ${shown(match.myScore(uid))} : ${shown(match.opponentScore(uid))}"
}

/**
 * The when must cover every DuelOutcome, so adding an outcome without a label here fails to
 * compile.
 */
private fun duelOutcomeLabel(outcome: DuelOutcome): String = when (outcome) {
    DuelOutcome.WIN -> "WON"
    DuelOutcome.LOSS -> "LOST"
    DuelOutcome.DRAW -> "DRAWN"
    DuelOutcome.REFUND -> "REFUNDED"
    DuelOutcome.PENDING -> "PLAYING"
}
