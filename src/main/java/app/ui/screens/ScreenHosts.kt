/*
 * The route screens the navigation graph opens. Each one collects what its screen body needs from
 * the view model, keeps the screen's own state in remembered holders, starts the screen's loads
 * and timers, and draws the body inside the app's background.
 */
package app.ui.screens

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.audio.SoundPlayer
import app.ui.components.GameButton
import app.ui.components.SectionCard
import app.ui.theme.AppColors
import app.ui.util.Composables
import app.ui.util.ContentBox
import app.ui.util.pressScale
import app.viewmodel.MainViewModel
import app.viewmodel.MatchedState
import app.viewmodel.SearchingState
import app.viewmodel.cancelDuelQueue
import app.viewmodel.claimMissionReward
import app.viewmodel.selectTubeLook
import com.renlaro.app.data.AppNotification
import com.renlaro.app.data.DailyMissionState
import com.renlaro.app.data.FriendEntry
import com.renlaro.app.data.FriendRequestDoc
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.TUBE_LOOKS
import com.renlaro.app.data.TournamentRow
import com.renlaro.app.data.formatMissionCountdown
import com.renlaro.app.data.isMissionClaimed
import com.renlaro.app.data.isMissionComplete
import com.renlaro.app.data.millisUntilNextPktMidnight
import com.renlaro.app.data.pktDateString
import java.time.LocalDate
import kotlinx.coroutines.launch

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

/** The games list: one card per game with its level; a game the admin switched off says so. */
@Composable
fun GamesScreen(vm: MainViewModel, navigate: (String) -> Unit) {
    val profile = vm.profileState.collectAsState().value
    val rows = listOf(
        GameRowDef("waterSort", "WATER SORT", "Pour the colours until every tube holds one", Color(0xFF7C4DFF), Color(0xFF4A2FD8), profile.waterSortLevel, route = "water_sort"),
        GameRowDef("blockEscape", "BLOCK ESCAPE", "Slide the blocks and free the red one", Color(0xFFFF8A3D), Color(0xFFE05A00), profile.blockEscapeLevel, route = "block_escape"),
        GameRowDef("wordGuess", "WORD GUESS", "Fill the missing letters of the word", Color(0xFF9C6BFF), Color(0xFF6A3DCC), profile.wordGuessLevel, route = "word_guess"),
        GameRowDef("fruitSlice", "FRUIT SLICE", "Slice the fruit, miss the bombs", Color(0xFF2ED573), Color(0xFF1B9E4B), profile.fruitSliceLevel, route = "fruit_slice"),
        GameRowDef("pixelBlast", "PIXEL BLAST", "Blast groups of the same colour", Color(0xFF29B6FF), Color(0xFF1565D6), profile.pixelBlastLevel, route = "pixel_blast"),
    )
    val comingSoonTitle = remember { mutableStateOf<String?>(null) }
    ContentBox {
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp).weight(1f).verticalScroll(rememberScrollState()),
        ) {
            Spacer(Modifier.height(12.dp))
            Composables.TopBar("GAMES", profile.coins, { navigate("home") })
            Spacer(Modifier.height(14.dp))
            rows.forEachIndexed { index, row ->
                val onPlay = remember(row, vm, navigate) {
                    GameTileClickAction(HomeGame(row.gameId, row.title, androidx.compose.ui.graphics.Brush.verticalGradient(listOf(row.bgTop, row.bgBottom)), row.route, row.isComingSoon), vm, navigate, comingSoonTitle)
                }
                GameRow(row, index, null, onPlay)
                Spacer(Modifier.height(12.dp))
            }
        }
    }
}

/** One game card of the games list, pressed in while touched. */
@JvmName("gameRowList")
@Composable
fun GameRow(row: GameRowDef, index: Int, previewColors: List<Color>?, onPlay: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    val scale = pressScale(interactionSource)
    LevelCardContent(scale, row, interactionSource, onPlay, previewColors)
}

/** The wallet: balance, payout account, cash-out button and the information dialog. */
@Composable
fun WalletScreen(vm: MainViewModel, navigate: (String) -> Unit) {
    val profile = vm.profileState.collectAsState()
    val settings = vm.appSettingsState.collectAsState()
    val info = remember { mutableStateOf(false) }
    val requests = remember { mutableStateOf<List<Any?>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    LaunchedEffect(vm) { runCatching { GiftLoader(vm, requests, loading).invoke(this) } }
    val content = RewardsContentLambda(
        "Cash out turns your points into rupees. Save a payout account once, then request a cash-out " +
            "from your points; the admin reviews every request.",
        { shown: Boolean -> info.value = shown },
        info.value,
        navigate,
        { navigate("home") },
        info,
        0,
        profile,
        settings,
        requests,
    )
    ContentBox { content(this) }
}

/** The daily gift: today's reward on the seven-day track and the claim. */
@Composable
fun DailyGiftScreen(vm: MainViewModel, onBack: () -> Unit) {
    val profile = vm.profileState.collectAsState()
    val rewards = vm.dailyCheckInRewardsState.collectAsState()
    val today = vm.localStore.today()
    val p = profile.value
    val canClaim = p.lastDailyGiftDate != today
    // The day a claim gives: the streak continues only from yesterday's claim. After today's
    // claim the track stays on the day just claimed.
    val day = when {
        !canClaim -> ((p.dailyGiftStreak - 1).coerceAtLeast(0) % 7) + 1
        p.lastDailyGiftDate == LocalDate.now().minusDays(1).toString() -> (p.dailyGiftStreak % 7) + 1
        else -> 1
    }
    val pending = remember { mutableStateOf<Int?>(null) }
    val bonus = remember { mutableStateOf<Int?>(null) }
    val result = remember { mutableStateOf(false) }
    // The claimed amount pops in once the claim has finished.
    val scale = animateFloatAsState(if (bonus.value != null) 1f else 0.3f, spring(dampingRatio = 0.5f), label = "giftScale")
    val content = RewardsContentLambda(canClaim, day, onBack, vm, profile, rewards, bonus, scale, pending, result)
    ContentBox {
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp).weight(1f).verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            content(this)
            Spacer(Modifier.height(16.dp))
            GameButton("‹  BACK", onBack, Modifier.fillMaxWidth(), AppColors.Neutral)
            Spacer(Modifier.height(16.dp))
        }
    }
}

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

/** Friends: invite card, player search, the friends list and its tabs. */
@Composable
fun FriendsScreen(vm: MainViewModel, onBack: () -> Unit) {
    val profile = remember { mutableStateOf(vm.profileState.value) }
    LaunchedEffect(vm) { vm.profileState.collect { profile.value = it } }
    val friends = vm.localStore.friendsFlow.collectAsState(emptyList<FriendEntry>())
    val friendEntries = remember { mutableStateOf<List<FriendEntry>>(emptyList()) }
    LaunchedEffect(friends.value) { friendEntries.value = friends.value }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val searchQuery = remember { mutableStateOf("") }
    val showResults = remember { mutableStateOf(false) }
    val isSearching = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val searchResults = remember { mutableStateOf<List<PlayerProfile>>(emptyList()) }
    val selectedTab = remember { mutableStateOf(0) }
    val loadingRequests = remember { mutableStateOf(true) }
    val requests = remember { mutableStateOf<List<Any>>(emptyList()) }
    // The REQUESTS tab loads the open requests, and loads them again after each answer.
    LaunchedEffect(selectedTab.value, loadingRequests.value) {
        if (selectedTab.value == 1) MissionsLoadRoutine(vm, loadingRequests, requests)()
    }
    ContentBox {
        if (selectedTab.value == 1) {
            @Suppress("UNCHECKED_CAST")
            val requestsScreen = ScreenContent({ selectedTab.value = 0 }, vm, profile, loadingRequests, requests as androidx.compose.runtime.State<List<FriendRequestDoc>>)
            requestsScreen(this)
        } else {
            FriendsContent(
                onBack, vm, scope, profile, friends.value, context, searchQuery, showResults,
                isSearching, errorMessage, searchResults, friendEntries, selectedTab,
            )
        }
    }
}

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
                    GameButton("CANCEL", { vm.viewModelScope.launch { vm.cancelDuelQueue() } }, Modifier.fillMaxWidth(), AppColors.Danger)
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

/** Invite friends: the player's code and link, copy and share. */
@Composable
fun InviteScreen(vm: MainViewModel, onBack: () -> Unit) {
    val profile = vm.profileState.collectAsState()
    val context = LocalContext.current
    val status = remember { mutableStateOf<String?>(null) }
    val link = "https://play.google.com/store/apps/details?id=${context.packageName}&ref=${profile.value.inviteCode}"
    val section = ReferralWithdrawSections(link, context, profile, status)
    ContentBox {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp).weight(1f).verticalScroll(rememberScrollState())) {
            Spacer(Modifier.height(12.dp))
            Composables.TopBar("INVITE", profile.value.coins, onBack)
            Spacer(Modifier.height(14.dp))
            SectionCard { section(this) }
            Spacer(Modifier.height(16.dp))
            GameButton("‹  BACK", onBack, Modifier.fillMaxWidth(), AppColors.Neutral)
            Spacer(Modifier.height(16.dp))
        }
    }
}

/** The notifications inbox: the latest app notifications, newest first. */
@Composable
fun NotificationsScreen(vm: MainViewModel, onBack: () -> Unit) {
    val profile = vm.profileState.collectAsState()
    val notifications = remember { mutableStateOf<List<AppNotification>?>(null) }
    LaunchedEffect(vm) { notifications.value = runCatching { vm.loadNotifications() }.getOrDefault(emptyList()) }
    ContentBox {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp).weight(1f).verticalScroll(rememberScrollState())) {
            Spacer(Modifier.height(12.dp))
            Composables.TopBar("NOTIFICATIONS", profile.value.coins, onBack)
            Spacer(Modifier.height(14.dp))
            val list = notifications.value
            when {
                list == null -> Text("Loading…", color = AppColors.TextMuted, fontSize = 14.sp)
                list.isEmpty() -> SectionCard { Text("No notifications yet.", color = AppColors.TextMuted) }
                else -> list.sortedByDescending { it.millis }.forEach { n ->
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(16.dp))
                            .background(AppColors.CardBackground)
                            .border(2.dp, AppColors.Accent.copy(alpha = 0.4f), RoundedCornerShape(16.dp))
                            .padding(12.dp),
                    ) {
                        Text(n.title, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        Text(n.body, color = AppColors.TextSecondary, fontSize = 13.sp)
                    }
                    Spacer(Modifier.height(10.dp))
                }
            }
            Spacer(Modifier.height(16.dp))
            GameButton("‹  BACK", onBack, Modifier.fillMaxWidth(), AppColors.Neutral)
            Spacer(Modifier.height(16.dp))
        }
    }
}

/** Settings: sound, music and vibration switches and the account line. */
@Composable
fun ProfileScreen(vm: MainViewModel, onBack: () -> Unit) {
    val sound = vm.secondaryFlow.collectAsState()
    val music = vm.statsFlow.collectAsState()
    val vibration = vm.tertiaryFlow.collectAsState()
    val content = remember(vm, onBack) { ScreenContent(vm, onBack, sound, music, vibration) }
    ContentBox {
        Column(Modifier.fillMaxWidth().padding(16.dp).weight(1f).verticalScroll(rememberScrollState())) {
            content(this)
        }
    }
}

/** Tube looks: buy a look with coins, or select one already owned. */
@Composable
fun TubeLooksScreen(vm: MainViewModel, onBack: () -> Unit) {
    val profile = vm.profileState.collectAsState()
    ContentBox {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp).weight(1f).verticalScroll(rememberScrollState())) {
            Spacer(Modifier.height(12.dp))
            Composables.TopBar("TUBE LOOKS", profile.value.coins, onBack)
            Spacer(Modifier.height(14.dp))
            for (look in TUBE_LOOKS) {
                val owned = look.id in profile.value.ownedTubeLooks
                val selected = profile.value.selectedTubeLook == look.id
                val label = when {
                    selected -> "${look.name}  •  SELECTED"
                    owned -> "${look.name}  •  SELECT"
                    else -> "${look.name}  •  ${look.cost} COINS"
                }
                GameButton(
                    label,
                    { vm.viewModelScope.launch { selectTubeLook(look.id, vm) } },
                    Modifier.fillMaxWidth(),
                    if (selected) AppColors.Success else AppColors.Primary,
                    enabled = !selected,
                )
                Spacer(Modifier.height(10.dp))
            }
            Spacer(Modifier.height(6.dp))
            GameButton("‹  BACK", onBack, Modifier.fillMaxWidth(), AppColors.Neutral)
            Spacer(Modifier.height(16.dp))
        }
    }
}
