/*
 * Renders one of four screens (duel challenge, friend requests, settings or tournament) from a
 * single object whose screen is picked by the secondary constructor that built it. Each public
 * constructor packs its typed arguments into six untyped slots and sets screenIndex, and invoke
 * casts those slots back inside the matching branch. The slot order differs between constructors,
 * so a constructor and its branch must always be edited together or the casts will fail or read
 * the wrong state. invoke must run inside a ColumnScope, because the requests and tournament
 * branches size themselves with weight(1f) from that scope. The caller owns every MutableState;
 * this code only reads them, except duelError, which it writes, and loading, which it hands to the
 * view model.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.SectionCard
import app.ui.components.GameButton
import app.ui.components.GoogleMark
import app.ui.components.SectionCard as InfoCard
import app.ui.components.AppLogo as LogoBadge
import app.ui.components.PrimaryButton as OptionButton
import app.ui.util.Composables.paddedToggleContainer as SettingToggle
import app.ui.util.SkeletonLoader as SkeletonRow
import app.ui.components.TitleText
import app.ui.util.Composables.TopBar
import app.ui.components.FriendRequestCard
import app.ui.components.LeaderboardRow
import app.ui.theme.CardDark
import app.ui.theme.Gold
import app.ui.theme.Green
import app.ui.theme.GreenDark
import app.ui.theme.Ink600
import app.ui.theme.Slate
import app.ui.theme.TextLight
import app.ui.theme.TextMuted
import app.ui.theme.TitleColor
import app.ui.theme.titleTextStyle as titleStyle
import androidx.lifecycle.viewModelScope
import app.viewmodel.MainViewModel
import app.viewmodel.findDuelOpponent
import kotlinx.coroutines.launch
import com.renlaro.app.data.DuelConfig
import com.renlaro.app.data.FriendRequestDoc
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.TournamentConfig
import com.renlaro.app.data.TournamentRow
import com.renlaro.app.data.duelWinnerPrize

/**
 * The suppression covers the casts in invoke; generic type arguments are erased, so a slot holding
 * the right class with the wrong element type passes the cast and fails only when a value is used.
 */
@Suppress("UNCHECKED_CAST")
class ScreenContent private constructor(
    val screenIndex: Int,
    val host: Any,
    val mainState: State<*>,
    val slot: Any,
    val sideState: State<*>,
    val extra: Any,
) {
    /**
     * Duel challenge, index 0: host is the view model, mainState the duel config, slot the active
     * duel id, sideState the profile and extra the error message.
     */
    constructor(
        viewModel: MainViewModel,
        duelConfig: State<DuelConfig>,
        activeDuel: State<String?>,
        profile: State<PlayerProfile>,
        duelError: MutableState<String?>,
    ) : this(0, viewModel, duelConfig, activeDuel, profile, duelError)

    /**
     * Settings, index 2: the three toggles go to mainState, slot and sideState in the order sound,
     * music, vibration, and onDone goes last into extra, even though it is the second parameter.
     */
    constructor(
        viewModel: MainViewModel,
        onDone: () -> Unit,
        soundOn: State<Boolean>,
        musicOn: State<Boolean>,
        vibrationOn: State<Boolean>,
    ) : this(2, viewModel, soundOn, musicOn, vibrationOn, onDone)

    /**
     * Tournament, index 3: onBack becomes host, and ranking and countdown are swapped relative to
     * the parameter list, with ranking in sideState and countdown in extra.
     */
    constructor(
        onBack: () -> Unit,
        profile: State<PlayerProfile>,
        tournamentConfig: State<TournamentConfig>,
        countdown: State<*>,
        ranking: State<List<TournamentRow>?>,
    ) : this(3, onBack, profile, tournamentConfig, ranking, countdown)

    /**
     * Friend requests, index 1: onBack lands in slot and loading in extra, so the back callback is
     * unpacked from a different slot than in the tournament branch.
     */
    constructor(
        onBack: () -> Unit,
        viewModel: MainViewModel,
        profile: State<PlayerProfile>,
        loading: MutableState<Boolean>,
        requests: State<List<FriendRequestDoc>>,
    ) : this(1, viewModel, profile, onBack, requests, loading)

    /**
     * Emits the selected screen into the caller's column; the scope argument is used only to reach
     * ColumnScope.weight in branches 1 and 3.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Index 3 has no branch of its own and falls into else, so any index other than 0, 1 or 2
        // renders the tournament screen.
        when (screenIndex) {
            0 -> {
                // ── Duel challenge ──
                val viewModel = host as MainViewModel
                val config = mainState as State<DuelConfig>
                val activeDuel = slot as State<String?>
                val me = sideState as State<PlayerProfile>
                val duelError = extra as MutableState<String?>
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    TitleText("CHALLENGE A PLAYER", 22, Gold)
                    Spacer(Modifier.height(8.dp))
                    Text(
                        "Pick your stake. You and your opponent play the same Water Sort board — higher score wins the pot minus ${config.value.feePercent}% fee. Draw refunds both stakes.",
                        color = TextLight,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.height(14.dp))
                    // One button is emitted per configured stake; the prize shown comes from
                    // duelWinnerPrize with the same feePercent that the explanatory text above
                    // quotes.
                    for (stake in config.value.stakeOptions) {
                        val prize = duelWinnerPrize(stake, config.value.feePercent)
                        // A button is enabled only when no duel is active and the balance covers
                        // the stake; for example, with 100 coins a stake of 250 is disabled while
                        // a stake of 50 stays enabled.
                        OptionButton(
                            "STAKE $stake  •  WIN $prize",
                            {
                                // The success callback does nothing here; a failure message is
                                // written to duelError, and since that state is read below, the
                                // error text appears on the next recomposition.
                                viewModel.viewModelScope.launch {
                                    viewModel.findDuelOpponent(stake) { ok, msg -> if (!ok) duelError.value = msg }
                                }
                            },
                            Modifier.fillMaxWidth(),
                            activeDuel.value == null && me.value.coins >= stake,
                        )
                        Spacer(Modifier.height(10.dp))
                    }
                    Text(
                        "Your balance: ${me.value.coins} points. The stake is deducted when you join and refunded if you cancel while waiting.",
                        color = TextMuted,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                    )
                    // Copying into a local lets the null check smart-cast, because a delegated
                    // state value cannot be smart-cast directly.
                    val dErr = duelError.value
                    if (dErr != null) {
                        Spacer(Modifier.height(10.dp))
                        Text(
                            dErr,
                            color = Gold,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
            1 -> {
                // ── Friend requests ──
                val viewModel = host as MainViewModel
                val profile = mainState as State<PlayerProfile>
                val onBack = slot as () -> Unit
                val requests = sideState as State<List<FriendRequestDoc>>
                val loading = extra as MutableState<Boolean>
                // Scrollable column that fills the space left by the gradient background
                val columnModifier = with(scope) {
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                        .verticalScroll(rememberScrollState()).weight(1f)
                }
                Column(columnModifier, horizontalAlignment = Alignment.CenterHorizontally) {
                    Spacer(Modifier.height(12.dp))
                    TopBar("REQUESTS", profile.value.coins, onBack)
                    Spacer(Modifier.height(8.dp))
                    LogoBadge(72)
                    TitleText("REQUESTS", 28, Gold)
                    Spacer(Modifier.height(12.dp))
                    // Loading takes priority: while it is true the list is hidden even if requests
                    // already holds items, and three skeleton rows stand in for it.
                    if (loading.value) {
                        repeat(3) {
                            SkeletonRow()
                            Spacer(Modifier.height(10.dp))
                        }
                        Text(
                            "Checking for requests…",
                            color = TextMuted,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    } else if (requests.value.isEmpty()) {
                        SectionCard {
                            Text("No requests yet.", color = TextMuted)
                        }
                        Spacer(Modifier.height(12.dp))
                        Text(
                            "Friend requests from other players will appear here. You can also find players by name on the Friends tab.",
                            Modifier.fillMaxWidth(),
                            color = TextMuted,
                            fontSize = 13.sp,
                            textAlign = TextAlign.Center,
                        )
                    } else {
                        for (doc in requests.value) {
                            // Each card answers its own doc and then sets the shared loading
                            // state, so every card drives the same loading flag (and a reload).
                            FriendRequestCard(
                                doc,
                                FriendRequestAction(viewModel, doc, loading as MutableState<Any>, 0),
                                FriendRequestAction(viewModel, doc, loading as MutableState<Any>, 1),
                            )
                            Spacer(Modifier.height(10.dp))
                        }
                    }
                    Spacer(Modifier.height(16.dp))
                    // The back button calls the same onBack that the top bar receives, so both
                    // leave the screen the same way.
                    GameButton("‹  BACK", onBack, Modifier.fillMaxWidth(), Slate)
                    Spacer(Modifier.height(16.dp))
                }
            }
            2 -> {
                // ── Settings ──
                val viewModel = host as MainViewModel
                val soundOn = mainState as State<Boolean>
                val musicOn = slot as State<Boolean>
                val vibOn = sideState as State<Boolean>
                val onDone = extra as () -> Unit
                Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("SETTINGS", style = titleStyle(30, TitleColor))
                    Spacer(Modifier.height(14.dp))
                    // Each toggle shows the caller's state and forwards changes to the view model;
                    // nothing here writes soundOn, musicOn or vibOn, so the switch moves only when
                    // that state is updated elsewhere.
                    SettingToggle("SOUND", soundOn.value, { viewModel.setSoundEnabled(it) })
                    Spacer(Modifier.height(10.dp))
                    SettingToggle("MUSIC", musicOn.value, { viewModel.setMusicEnabled(it) })
                    Spacer(Modifier.height(10.dp))
                    SettingToggle("VIBRATION", vibOn.value, { viewModel.setVibrationEnabled(it) })
                    Spacer(Modifier.height(14.dp))
                    Box(
                        Modifier.fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .background(CardDark)
                            .border(2.dp, Gold.copy(alpha = 0.5f), RoundedCornerShape(14.dp))
                            .padding(12.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            // Only the storage wording depends on cloudEnabled; both labels report
                            // the user as signed in.
                            Text(
                                if (viewModel.cloudEnabled) "SIGNED IN  •  CLOUD SAVE ON" else "SIGNED IN  •  SAVING ON THIS PHONE",
                                color = Green,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                            )
                            Spacer(Modifier.height(8.dp))
                            Row(
                                Modifier.clip(RoundedCornerShape(20.dp))
                                    .background(Color.White)
                                    .padding(horizontal = 14.dp, vertical = 8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                GoogleMark(20f)
                                Spacer(Modifier.width(8.dp))
                                Text(
                                    "SIGNED IN WITH GOOGLE",
                                    color = Ink600,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Bold,
                                )
                            }
                        }
                    }
                    Spacer(Modifier.height(14.dp))
                    Text(
                        "RenlaRo  •  version 1.0.17",
                        color = TextMuted,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.height(12.dp))
                    // onDone is the only exit from this screen; the settings branch has no top bar
                    // or back button.
                    GameButton("DONE", onDone, Modifier.fillMaxWidth(), Green)
                }
            }
            else -> {
                // ── Tournament screen ──
                val onBack = host as () -> Unit
                val profile = mainState as State<PlayerProfile>
                val tConfig = slot as State<TournamentConfig>
                val ranking = sideState as State<List<TournamentRow>?>
                val countdown = extra as State<*>
                // Scrollable column that fills the space left by the gradient background
                val columnModifier = with(scope) {
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                        .verticalScroll(rememberScrollState()).weight(1f)
                }
                // Unlike the requests column, this one uses the default start alignment, so cards
                // and rows line up on the left edge.
                Column(columnModifier) {
                    Spacer(Modifier.height(10.dp))
                    TopBar("TOURNAMENT", profile.value.coins, onBack)
                    Spacer(Modifier.height(14.dp))
                    // When tournaments are disabled, return@Column ends the column early, so the
                    // header, ranking, past winners and back button are all skipped and only the
                    // top bar's onBack is left.
                    if (!tConfig.value.enabled) {
                        InfoCard { Text("Tournaments are not available right now.") }
                        Spacer(Modifier.height(16.dp))
                        return@Column
                    }
                    // The countdown state holds the current time in milliseconds; the header card
                    // counts down to the end of the week from it.
                    TournamentSection(tConfig.value, countdown.value as Long)
                    Spacer(Modifier.height(14.dp))
                    TitleText("THIS WEEK'S RANKING", 17, Gold, tracking = 5)
                    Spacer(Modifier.height(8.dp))
                    // A null list means the ranking has not arrived yet, while an empty list means
                    // it arrived with no players; the two cases show different messages.
                    val rows = ranking.value
                    if (rows == null) {
                        Text(
                            "Loading ranking…",
                            color = TextMuted,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    } else if (rows.isNotEmpty()) {
                        // Your rank pinned
                        val myRow = rows.firstOrNull { it.uid == profile.value.uid }
                        // The player's own row is looked up by uid across the whole list and
                        // pinned above it, so it still appears when the rank is beyond the 50 rows
                        // shown below.
                        if (myRow != null) {
                            Row(
                                Modifier.fillMaxWidth()
                                    .clip(RoundedCornerShape(18.dp))
                                    .background(GreenDark)
                                    .border(3.dp, Green, RoundedCornerShape(18.dp))
                                    .padding(horizontal = 14.dp, vertical = 10.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    "YOUR RANK  #${myRow.rank}",
                                    Modifier.weight(1f),
                                    color = Color.White,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold,
                                )
                                // The prize suffix appears only for a positive prize; a row with
                                // score 900 and prize 0 reads "900 pts", while prize 40 gives "900
                                // pts  •  wins 40".
                                Text(
                                    "${myRow.score} pts${if (myRow.prize > 0) "  •  wins ${myRow.prize}" else ""}",
                                    color = Gold,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold,
                                )
                            }
                            Spacer(Modifier.height(10.dp))
                        }
                        // At most the first 50 rows are drawn, in list order; the player's row is
                        // flagged for highlighting by the same uid comparison used for the pinned
                        // row.
                        rows.take(50).forEach { row ->
                            LeaderboardRow(row, row.uid == profile.value.uid)
                            Spacer(Modifier.height(8.dp))
                        }
                    } else {
                        InfoCard { Text("No players yet.") }
                    }
                    // Last week's winners
                    if (tConfig.value.lastWinners.isNotEmpty()) {
                        Spacer(Modifier.height(8.dp))
                        TitleText("LAST WEEK'S WINNERS", 17, Gold, tracking = 5)
                        Spacer(Modifier.height(8.dp))
                        InfoCard {
                            // The displayed rank comes from the position in lastWinners (index 0
                            // shows #1), not from a field on the entry, so the list order decides
                            // the ranks.
                            tConfig.value.lastWinners.forEachIndexed { idx, w ->
                                val rank = idx + 1
                                Text("#$rank  ${w.score}  →  wins ${w.prize}", fontSize = 13.sp)
                            }
                        }
                    }
                    // Ranking and winner sections are followed by the same back button and spacing
                    // as the requests screen.
                    Spacer(Modifier.height(16.dp))
                    GameButton("‹  BACK", onBack, Modifier.fillMaxWidth(), Slate)
                    Spacer(Modifier.height(16.dp))
                }
            }
        }
    }
}
