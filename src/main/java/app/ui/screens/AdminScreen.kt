/*
 * The admin panel. AdminRoot is the "admin" route: only the Super Admin gets the panel, everyone
 * else sees the restricted card. The panel loads the dashboard figures once (and again on
 * REFRESH), then AdminDashboardBody lays out the tab list and AdminDashboardContent shows the
 * selected tab: the overview sections, or one panel per tab. The panels are built from the admin
 * section pieces and save through the admin actions; each form is filled once from the stored
 * config by its loader, which then leaves the admin's edits alone.
 */
@file:JvmName("AdminScreenKt")
@file:JvmMultifileClass
@file:Suppress("UNCHECKED_CAST")

package app.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads2.AdminSectionContent as AdminCardContent
import app.ui.AdminPanelContent
import app.ui.cards.ComposableContents
import app.ui.components.GameButton
import app.ui.components.SectionCard
import app.ui.theme.AppColors
import app.ui.util.Composables.paddedToggleContainer as LabeledToggle
import app.viewmodel.MainViewModel
import app.viewmodel.MultiActionHandler
import app.viewmodel.ResultHandler
import app.viewmodel.SaveGameControlsTask
import com.renlaro.app.data.ACHIEVEMENTS
import com.renlaro.app.data.AdminStats
import com.renlaro.app.data.AppNotification
import com.renlaro.app.data.InviteDoc
import com.renlaro.app.data.MISSION_GAMES
import com.renlaro.app.data.PaymentMethod
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.ReportDoc
import com.renlaro.app.data.TUBE_LOOKS
import com.renlaro.app.data.WithdrawalRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The "admin" route. Only the Super Admin gets the panel; everyone else sees the restricted card. */
@Composable
fun AdminRoot(viewModel: MainViewModel, onBack: () -> Unit) {
    // The profile is collected as Compose state, so a change to the Super Admin flag recomposes
    // this column and swaps between the restricted card and the panel.
    val profile = viewModel.profileState.collectAsState()
    Column(Modifier.fillMaxSize().background(AdminBackground)) {
        // The check is the profile's Super Admin flag, set at sign-in from the Super Admin e-mail.
        if (!profile.value.isSuperAdmin) {
            // The content builder is invoked with the Column's scope so it lays out inside this
            // column. The return that follows ends the column early, so none of the panel state
            // below is ever remembered for a non-admin.
            AdminCardContent(2, onBack, profile).invoke(this)
            return@Column
        }
        // Only the selected tab uses rememberSaveable, so it survives a configuration change such
        // as a rotation. The other states use plain remember, are lost then, and are filled again
        // by the effects below.
        val selectedTab = rememberSaveable { mutableStateOf(adminTabTitles.first()) }
        // Stays null until the first dashboard load writes it. While it is null, the Overview tab
        // shows the loading text instead of the figures.
        val stats = remember { mutableStateOf<AdminStats?>(null) }
        // The lists are typed List<*> so they can be handed to loadDashboard as MutableState<Any?>
        // through unchecked casts. The Overview tab later casts players back to
        // List<PlayerProfile>, so whatever is written here must hold PlayerProfile items, or the
        // online filter fails at run time.
        val players = remember { mutableStateOf<List<*>>(emptyList<PlayerProfile>()) }
        val activeDays = remember { mutableStateOf<List<*>>(emptyList<Int>()) }
        val reports = remember { mutableStateOf<List<*>>(emptyList<ReportDoc>()) }
        val notifications = remember { mutableStateOf<List<*>>(emptyList<AppNotification>()) }
        val gameControls = remember { mutableStateOf<Map<*, *>>(emptyMap<String, Boolean>()) }
        // Starts true, so the very first frame of the Overview tab shows the loading text rather
        // than empty figures.
        val loading = remember { mutableStateOf(true) }
        // A counter used only as the key of the effect below. Each increment cancels the running
        // load and starts a new one.
        val reloads = remember { mutableStateOf(0) }
        // Runs again on every REFRESH; loading stays true until all five loads are back.
        LaunchedEffect(reloads.value) {
            // loadDashboard receives the state objects themselves, not their values, and fills
            // them in place. The panel reads the results from those states.
            loadDashboard(
                viewModel,
                stats as MutableState<Any?>,
                players as MutableState<Any?>,
                activeDays as MutableState<Any?>,
                reports as MutableState<Any?>,
                notifications as MutableState<Any?>,
                loading as MutableState<Any?>,
            )
        }
        // Keyed on Unit, so this runs once while AdminRoot stays in composition. collect does not
        // return while the flow is active, so the coroutine keeps mirroring each emitted map into
        // gameControls until the panel is left.
        LaunchedEffect(Unit) {
            viewModel.loadGameControls()
            viewModel.gameControls.collect { gameControls.value = it }
        }
        // Shared by the header's REFRESH and the Overview tab's REFRESH button. It sets loading
        // first so the figures are hidden at once, then bumps reloads to restart the load effect.
        val onRefresh = {
            loading.value = true
            reloads.value += 1
        }
        AdminHeader("ADMIN PANEL", onBack, onRefresh)
        // A screen at least 720dp wide gets the side tab list; a narrower one the tab row.
        val wide = LocalConfiguration.current.screenWidthDp >= 720
        // The states are passed unread, so the body and the tab content recompose when a load
        // writes into them.
        AdminDashboardBody(
            wide, viewModel, selectedTab, onRefresh, stats, players, activeDays, reports, notifications,
            gameControls, loading,
        )
    }
}

/** The admin settings on a screen of their own, behind the same Super Admin check. */
@Composable
fun AdminSettingsScreen(viewModel: MainViewModel, onBack: () -> Unit) {
    val profile = viewModel.profileState.collectAsState()
    Column(Modifier.fillMaxSize().background(AdminBackground)) {
        if (!profile.value.isSuperAdmin) {
            AdminCardContent(2, onBack, profile).invoke(this)
            return@Column
        }
        // Passing null for onRefresh leaves the header without a REFRESH button. This screen has
        // no dashboard load to repeat.
        AdminHeader("ADMIN SETTINGS", onBack, null)
        // Here the controls are collected straight from the view model. This screen does not call
        // loadGameControls, so it shows whatever the flow currently holds.
        val controls = viewModel.gameControls.collectAsState()
        // weight(1f) gives the scrolling column the height left under the header. verticalScroll
        // needs that bounded height to scroll.
        Column(Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)) {
            AdminSettingsPanel(viewModel)
            Spacer(Modifier.height(12.dp))
            GameControlsCard(viewModel, controls.value)
        }
    }
}

/**
 * The selected tab's content. The narrow layout passes onTabChange and gets the tab row on top;
 * the wide layout has its side list and passes none. The figures are the dashboard's, loaded by
 * AdminRoot; the other tabs load what they show themselves.
 */
@Composable
fun AdminDashboardContent(
    viewModel: MainViewModel,
    selectedTab: String,
    wide: Boolean,
    stats: AdminStats?,
    players: List<*>,
    activeDays: List<*>,
    reports: List<*>,
    notifications: List<*>,
    gameControls: Map<*, *>,
    loading: Boolean,
    onRefresh: () -> Unit,
    onTabChange: ((String) -> Unit)? = null,
) {
    // A non-null onTabChange means the narrow layout, which gets a tab row that scrolls sideways
    // because nine titles do not fit across a phone.
    if (onTabChange != null) {
        Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for (tab in adminTabTitles) {
                // The selected tab is stored as its title, so selection is a string comparison
                // against each title.
                val selected = selectedTab == tab
                Box(
                    Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (selected) AppColors.Accent else AppColors.CardBackground)
                        .clickable { onTabChange(tab) }
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                ) {
                    Text(tab, color = if (selected) AppColors.OnAccent else Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
        Spacer(Modifier.height(12.dp))
    }
    // The title is turned back into its position in adminTabTitles. Index 8 ("Missions") and any
    // title not in the list (index -1) both fall into the else branch, which shows the Missions
    // panel.
    when (adminTabTitles.indexOf(selectedTab)) {
        0 -> {
            // After a REFRESH, stats still holds the old figures, but loading is true again, so
            // the old figures are hidden until the new ones arrive.
            if (loading || stats == null) {
                AdminPanelContent("Loading admin data…", 0).invoke(null)
            } else {
                // now is read on every recomposition, so the online list is recomputed each time
                // this tab redraws, not only when a load finishes.
                val now = System.currentTimeMillis()
                // Online means seen in the last 15 minutes, as the dashboard counts it.
                val online = (players as List<PlayerProfile>).filter { it.lastSeenMillis >= now - 15L * 60L * 1000L }
                // The overview sections are stacked in this fixed order, each separated by a 12dp
                // gap.
                StatsSummary(stats, players, wide)
                Spacer(Modifier.height(12.dp))
                StatsBreakdown(stats, players, wide)
                Spacer(Modifier.height(12.dp))
                StatsTrends(stats, activeDays, wide)
                Spacer(Modifier.height(12.dp))
                OnlineNowSection(online, wide)
                Spacer(Modifier.height(12.dp))
                DashboardSection(stats, reports, notifications, wide, true)
                Spacer(Modifier.height(12.dp))
                AdminOverviewPanel(viewModel)
                Spacer(Modifier.height(12.dp))
                GameButton("REFRESH", onRefresh, Modifier.fillMaxWidth(), AppColors.Primary, height = 48.dp)
            }
        }
        1 -> AdminUsersPanel(viewModel)
        2 -> AdminWithdrawalsPanel(viewModel)
        3 -> AdminPaymentsPanel(viewModel)
        4 -> {
            AdminSettingsPanel(viewModel)
            Spacer(Modifier.height(12.dp))
            GameControlsCard(viewModel, gameControls)
        }
        5 -> AdminInvitesPanel(viewModel)
        6 -> AdminDuelsPanel(viewModel)
        7 -> AdminTournamentPanel(viewModel)
        else -> AdminMissionsPanel(viewModel)
    }
}

// ===== OVERVIEW =====

/** The dashboard counters, and the coins held across the loaded players. */
@Composable
fun StatsSummary(stats: AdminStats, players: List<*>, wide: Boolean) {
    // Ten label-value pairs, all rendered as text. The come-back figure is the only one given a
    // "%" suffix.
    val counters = listOf(
        "PLAYERS" to "${stats.totalPlayers}",
        "ONLINE NOW" to "${stats.onlineNow}",
        "NEW TODAY" to "${stats.newUsersToday}",
        "ACTIVE TODAY" to "${stats.activeToday}",
        "DEVICES" to "${stats.registeredDevices}",
        "PENDING CASH OUT" to "${stats.pendingWithdrawals}",
        "DUELS TODAY" to "${stats.duelsToday}",
        "OPEN REPORTS" to "${stats.openReports}",
        "NOTIFICATIONS" to "${stats.notificationsSent}",
        "COME BACK" to "${stats.comeBackPercent}%",
    )
    // chunked splits the counters into rows. Ten counters make 5 rows of 2 on a narrow screen and
    // 2 rows of 5 on a wide one.
    val perRow = if (wide) 5 else 2
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        for (row in counters.chunked(perRow)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                for ((label, value) in row) {
                    Column(
                        Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(16.dp))
                            .background(AppColors.CardBackground)
                            .border(2.dp, AppColors.Accent.copy(alpha = 0.4f), RoundedCornerShape(16.dp))
                            .padding(12.dp),
                    ) {
                        Text(value, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                        Text(label, color = AppColors.TextMuted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
                // Pads a short last row with weighted spacers so its cards keep the width of the
                // full rows. With ten counters both row sizes divide evenly, so nothing is added;
                // an eleventh counter would sit alone with perRow - 1 spacers beside it.
                repeat(perRow - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
        // The built content is invoked inside the SectionCard's ColumnScope, and receives the
        // whole player list along with the stats.
        SectionCard { AdminCardContent(4, players, stats).invoke(this) }
    }
}

/** Where the players come from, and the push notification reach. */
@Composable
fun StatsBreakdown(stats: AdminStats, players: List<*>, wide: Boolean) {
    // AdminCards puts the two builders side by side or stacked, depending on wide. Each builder is
    // invoked in its card's ColumnScope.
    AdminCards(
        wide,
        { DashboardSectionRenderer(0, players as List<Any?>).invoke(this) },
        { AdminPanelContent(stats, 2).invoke(this) },
    )
}

/** The active players of the last seven days, and the ad earnings note. */
@Composable
fun StatsTrends(stats: AdminStats, activeDays: List<*>, wide: Boolean) {
    // Day names of the last seven days in Pakistan time, today last.
    val dayNames = remember {
        // The "EEE" pattern with Locale.US gives short English day names such as "Mon". The time
        // zone puts the day boundary at Pakistan's midnight, not the device's. remember has no
        // key, so the names are computed once and do not roll over at midnight while the panel
        // stays open.
        val format = SimpleDateFormat("EEE", Locale.US).apply { timeZone = TimeZone.getTimeZone("Asia/Karachi") }
        (6 downTo 0).map { format.format(Date(System.currentTimeMillis() - it * 24L * 60L * 60L * 1000L)) }
    }
    // The first card gets the activity counts together with the seven day names, oldest first, to
    // label them.
    AdminCards(
        wide,
        { AdminCardContent(5, activeDays, dayNames).invoke(this) },
        {
            // A fixed content piece invoked in this card's scope. Under it, the active-today count
            // from the stats is repeated.
            ComposableContents.AD_EARNINGS.invoke(this)
            Spacer(Modifier.height(6.dp))
            Text("Active today: ${stats.activeToday}", color = Color.White, fontSize = 14.sp)
        },
    )
}

/** The players seen in the last 15 minutes, and the auto posting note. */
@Composable
fun OnlineNowSection(online: List<*>, wide: Boolean) {
    // online is the list already filtered to the last 15 minutes by the Overview tab, cast so the
    // renderer can take it.
    AdminCards(
        wide,
        { DashboardSectionRenderer(1, online as List<Any?>).invoke(this) },
        { ComposableContents.AUTO_POSTING.invoke(this) },
    )
}

/** The reports and the notifications sent; showLists adds one row per report and notification. */
@Composable
fun DashboardSection(stats: AdminStats, reports: List<*>, notifications: List<*>, wide: Boolean, showLists: Boolean) {
    AdminCards(
        wide,
        {
            // The report summary is drawn first. With showLists set, each report then gets its own
            // row below it.
            DashboardSectionRenderer(2, reports as List<Any?>).invoke(this)
            if (showLists) {
                for (report in reports) {
                    Spacer(Modifier.height(10.dp))
                    AdminPanelContent(report, 4).invoke(this)
                }
            }
        },
        {
            // The notification count comes from the stats, while the rows below come from the
            // loaded notifications list, so the two can differ.
            AdminCardTitle("NOTIFICATIONS SENT")
            Text("${stats.notificationsSent} sent so far.", color = Color.White, fontSize = 15.sp)
            if (showLists) {
                for (notification in notifications) {
                    Spacer(Modifier.height(10.dp))
                    AdminPanelContent(notification, 3).invoke(this)
                }
            }
        },
    )
}

/**
 * The prices and rewards players see. Opening it starts the admin sync and the 30-second refresh
 * stamp.
 */
@Composable
fun AdminOverviewPanel(viewModel: MainViewModel) {
    // The count, the coins total and the time stamp are written by the refresh loop started below,
    // not by the dashboard load.
    val playerCount = remember { mutableStateOf(0) }
    val coinsTotal = remember { mutableStateOf(0) }
    val updatedAt = remember { mutableStateOf(System.currentTimeMillis()) }
    // Keyed on Unit, so a single loop starts when the panel appears. Leaving composition cancels
    // the coroutine and stops it.
    LaunchedEffect(Unit) { statsRefreshLoop(viewModel, playerCount, coinsTotal, updatedAt) }
    val rewards = viewModel.dailyCheckInRewardsState.collectAsState()
    // The check-in rewards state is handed to the content builder as a State, so the card redraws
    // when the rewards change.
    SectionCard(SectionCardContent3(0, rewards as MutableState<*>))
    Spacer(Modifier.height(6.dp))
    // A new formatter is made on each recomposition with the device's default time zone, not
    // Pakistan time. An update at 14:05 local time shows as "14:05".
    val time = SimpleDateFormat("HH:mm", Locale.US).format(Date(updatedAt.value))
    Text(
        "${playerCount.value} players • ${coinsTotal.value} coins in play • updated $time",
        color = AppColors.TextMuted,
        fontSize = 12.sp,
    )
}

// ===== PLAYERS =====

/** Every player as a card, most coins first. */
@Composable
fun AdminUsersPanel(viewModel: MainViewModel) {
    // Loaded once each time the Players tab opens. sortedByDescending is stable, so players with
    // equal coins keep their loaded order.
    val players = remember { mutableStateOf<List<PlayerProfile>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    LaunchedEffect(Unit) {
        players.value = viewModel.loadAllPlayers().sortedByDescending { it.coins }
        loading.value = false
    }
    SectionCard {
        AdminCardTitle("PLAYERS")
        Text("${players.value.size} players, most coins first.", color = AppColors.TextMuted, fontSize = 13.sp)
    }
    Spacer(Modifier.height(12.dp))
    // The early return leaves the header card with its count visible while the rest of the panel
    // is skipped.
    if (loading.value) {
        AdminPanelContent("Loading players…", 0).invoke(null)
        return
    }
    // An empty result after loading shows the empty card instead of the list.
    if (players.value.isEmpty()) {
        SectionCard { ComposableContents.NO_PLAYERS.invoke(this) }
        return
    }
    for (player in players.value) {
        PlayerCard(player)
        Spacer(Modifier.height(10.dp))
    }
}

/** One player's account, progress and last visit; onDismiss, when given, runs on a tap. */
@Composable
fun PlayerCard(profile: PlayerProfile, onDismiss: (() -> Unit)? = null) {
    // The formatter is remembered per card and uses the device's default time zone.
    val format = remember { SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US) }
    // The click handler is enabled only when onDismiss is given. The Players tab passes none, so
    // its cards do not react to taps.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(AppColors.CardBackground)
            .border(2.dp, AppColors.Accent.copy(alpha = 0.4f), RoundedCornerShape(20.dp))
            .clickable(enabled = onDismiss != null) { onDismiss?.invoke() }
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(profile.displayName, Modifier.weight(1f), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // Locale.ROOT keeps the uppercasing independent of the device language.
            Text(profile.authProvider.uppercase(Locale.ROOT), color = AppColors.Accent, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
        // A blank e-mail, as a guest account might have, leaves the line out entirely.
        if (profile.email.isNotBlank()) Text(profile.email, color = AppColors.TextMuted, fontSize = 13.sp)
        Text(
            "Level ${profile.level}  •  Coins ${profile.coins}  •  Stars ${profile.stars}",
            color = Color.White,
            fontSize = 14.sp,
        )
        Text("Invites ${profile.invitesCount}  •  Code ${profile.inviteCode}", color = AppColors.TextMuted, fontSize = 13.sp)
        // A lastSeenMillis of zero or less shows no last-seen line, rather than a date at the
        // start of the epoch.
        if (profile.lastSeenMillis > 0L) {
            Text("Last seen: ${format.format(Date(profile.lastSeenMillis))}", color = AppColors.TextMuted, fontSize = 13.sp)
        }
        if (profile.isSuperAdmin) {
            Text("★ Super Admin", color = AppColors.Accent, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
    }
}

// ===== CASH OUT =====

/** The Cash Out requests with their tallies; pending ones can be approved or rejected. */
@Composable
fun AdminWithdrawalsPanel(viewModel: MainViewModel) {
    val requests = remember { mutableStateOf<List<WithdrawalRequest>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    val scope = rememberCoroutineScope()
    val format = remember { SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US) }
    // The loader is invoked with the effect's CoroutineScope. It fills requests and clears
    // loading; the cast lets it take the list as List<Any?>.
    LaunchedEffect(Unit) { ListLoader(viewModel, requests as MutableState<List<Any?>>, loading).invoke(this) }
    // The tally card reads the same requests state, so it updates when a review reloads the list.
    SectionCard { RewardsSectionContent(0, requests) }
    Spacer(Modifier.height(12.dp))
    // While loading, only the tally card and the loading text are drawn.
    if (loading.value) {
        AdminPanelContent("Loading Cash Out requests…", 0).invoke(null)
        return
    }
    if (requests.value.isEmpty()) {
        SectionCard { ComposableContents.NO_CASH_OUT_REQUESTS.invoke(this) }
        return
    }
    for (request in requests.value) {
        // A review reloads the list through these two states: the list, then the loading flag.
        SectionCard { AdminSectionContent(request, format, viewModel, scope, requests, loading).invoke(this) }
        Spacer(Modifier.height(10.dp))
    }
}

// ===== PAYMENTS =====

/** The cash-out rate, the minimum withdrawal and the payment methods, saved together. */
@Composable
fun AdminPaymentsPanel(viewModel: MainViewModel) {
    val settings = viewModel.appSettingsState.collectAsState()
    val loaded = remember { mutableStateOf(false) }
    val pointsPerRs = remember { mutableStateOf("") }
    val minWithdrawal = remember { mutableStateOf("") }
    val methods = remember { mutableStateOf<List<PaymentMethod>>(emptyList()) }
    val message = remember { mutableStateOf<String?>(null) }
    // The effect restarts on every new settings value. The loaded flag and the form states are
    // handed to the loader together.
    LaunchedEffect(settings.value, block = SettingsLoader(loaded, settings, pointsPerRs, minWithdrawal, methods, null) as suspend CoroutineScope.() -> Unit)
    SectionCard {
        ComposableContents.CASH_OUT_SETTINGS.invoke(this)
        Spacer(Modifier.height(10.dp))
        // The rate and the minimum fields share one content piece, fed by the two text states.
        SectionCardContent(0, pointsPerRs as MutableState<Any?>, minWithdrawal as MutableState<Any?>)
    }
    for (method in methods.value) {
        Spacer(Modifier.height(10.dp))
        // Each method's card receives the whole methods state along with its own method.
        SectionCard { AdminCardContent(3, method, methods).invoke(this) }
    }
    // The new method only joins the list here; SAVE CASH OUT SETTINGS stores it.
    val name = remember { mutableStateOf("") }
    val methodError = remember { mutableStateOf<String?>(null) }
    val methodMinimum = remember { mutableStateOf("") }
    val logo = remember { mutableStateOf("") }
    val context = LocalContext.current
    // GetContent yields the picked content Uri, or null when the picker is closed without a
    // choice. Either result goes to ResultHandler together with the error and logo states.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        ResultHandler(methodError, context, logo, 3).invoke(uri)
    }
    Spacer(Modifier.height(10.dp))
    // The add form gets the launcher to pick a logo, and the methods state that the new method
    // joins.
    SectionCard { AdminSectionContent(name, methodError, methodMinimum, launcher, logo, methods, 1).invoke(this) }
    Spacer(Modifier.height(10.dp))
    AdminMessage(message)
    // One save action, kind 1, reads the rate text, the minimum text and the methods list, and
    // reports through message.
    GameButton(
        "SAVE CASH OUT SETTINGS",
        MissionsAndCashOutAction(
            viewModel, pointsPerRs as MutableState<Any?>, minWithdrawal as MutableState<Any?>, message,
            methods as MutableState<Any?>, 1,
        ),
        Modifier.fillMaxWidth(),
        AppColors.Success,
        height = 48.dp,
    )
}

// ===== SETTINGS =====

/** Daily check-in rewards, the lucky draw and the tube looks. */
@Composable
fun AdminSettingsPanel(viewModel: MainViewModel) {
    // Daily check-in rewards
    val rewards = viewModel.dailyCheckInRewardsState.collectAsState()
    val rewardsLoaded = remember { mutableStateOf(false) }
    val rewardTexts = remember { mutableStateOf<List<String>>(emptyList()) }
    val rewardsError = remember { mutableStateOf<String?>(null) }
    // Restarts on each new rewards value, with rewardsLoaded handed over so the loader can tell a
    // first fill from a later one.
    LaunchedEffect(rewards.value, block = PaymentMethodLoader(rewardsLoaded, rewards, rewardTexts, null) as suspend CoroutineScope.() -> Unit)
    SectionCard {
        ComposableContents.DAILY_CHECK_IN_REWARDS.invoke(this)
        Spacer(Modifier.height(10.dp))
        // The seven fields appear once the loader has filled them.
        if (rewardTexts.value.size >= 7) RewardsSectionContent(1, rewardTexts)
        Spacer(Modifier.height(10.dp))
        AdminMessage(rewardsError)
        // SaveRewardsAction kind 0 saves the seven reward texts and reports through rewardsError.
        // Kind 1 is used for the achievement rewards.
        AdminSaveButton("SAVE REWARDS", SaveRewardsAction(viewModel, rewardTexts, rewardsError, 0))
    }
    Spacer(Modifier.height(12.dp))

    // Lucky draw
    val luckyDraw = viewModel.luckyDrawConfigState.collectAsState()
    val drawLoaded = remember { mutableStateOf(false) }
    // The on switch, day 7 and the empty fields are only the starting values, shown until the
    // loader fills the form from the stored lucky draw config.
    val drawEnabled = remember { mutableStateOf(true) }
    val ticketPrice = remember { mutableStateOf("") }
    val prize = remember { mutableStateOf("") }
    val maxTickets = remember { mutableStateOf("") }
    val drawDay = remember { mutableStateOf(7) }
    val drawHour = remember { mutableStateOf("") }
    val drawError = remember { mutableStateOf<String?>(null) }
    // The lucky draw loader is restarted by each new config value, with drawLoaded passed along.
    LaunchedEffect(
        luckyDraw.value,
        block = RefreshLuckyDrawSettings(drawLoaded, luckyDraw, drawEnabled, ticketPrice, prize, maxTickets, drawDay, drawHour, null)
            as suspend CoroutineScope.() -> Unit,
    )
    SectionCard {
        AdminCardTitle("LUCKY DRAW")
        Spacer(Modifier.height(10.dp))
        // All six lucky draw inputs share one content piece, kind 2.
        AdminSectionContent(drawEnabled, ticketPrice, prize, maxTickets, drawDay, drawHour, 2).invoke(this)
        Spacer(Modifier.height(10.dp))
        AdminMessage(drawError)
        // The save reads the four text fields, the enabled switch and the day, and receives the
        // collected config state as well.
        AdminSaveButton(
            "SAVE LUCKY DRAW",
            SettingsSaveAction(
                viewModel, ticketPrice, prize, maxTickets, drawHour, drawError,
                luckyDraw as MutableState<Any?>, drawEnabled as MutableState<Any?>, drawDay as MutableState<Any?>, 0,
            ),
        )
    }
    Spacer(Modifier.height(12.dp))

    // Tube looks: SKINS opens one switch per look.
    val showLooks = remember { mutableStateOf(false) }
    // The starting map turns each look on unless it is locked. For example, a locked look "a"
    // starts as false.
    val lookEnabled = remember { mutableStateOf(TUBE_LOOKS.associate { it.id to !it.locked }) }
    // Adding a map overrides matching keys with the right-hand side, so the locally stored flags
    // win. A stored "a" to true turns the locked look "a" on.
    LaunchedEffect(Unit) { lookEnabled.value = lookEnabled.value + viewModel.localStore.tubeLooksEnabled() }
    SectionCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AdminPanelContent({ showLooks.value = !showLooks.value }, 1).invoke(this)
            Text("Turn tube looks on or off for every player.", color = AppColors.TextMuted, fontSize = 13.sp)
        }
        if (showLooks.value) {
            for (look in TUBE_LOOKS) {
                Spacer(Modifier.height(8.dp))
                // A look id missing from the map shows as on.
                LabeledToggle(look.name, lookEnabled.value[look.id] ?: true, { on: Boolean ->
                    lookEnabled.value = lookEnabled.value + (look.id to on)
                    // The switch also hands the look id and the new value to MultiActionHandler
                    // kind 5, together with the view model.
                    MultiActionHandler(look.id, 5, viewModel).invoke(on)
                })
            }
        }
    }
}

/** One switch per game; a switched-off game shows as unavailable to players. */
@Composable
fun GameControlsCard(viewModel: MainViewModel, gameControls: Map<*, *>) {
    val scope = rememberCoroutineScope()
    SectionCard {
        ComposableContents.GAME_CONTROLS.invoke(this)
        for ((id, name) in MISSION_GAMES) {
            Spacer(Modifier.height(8.dp))
            // An id that is missing, or holds no Boolean, shows as on. Each flip launches the save
            // in the composition's scope, so leaving the screen cancels a save that is still
            // running.
            LabeledToggle(name, gameControls[id] as Boolean? ?: true, { on: Boolean ->
                scope.launch { SaveGameControlsTask(viewModel, id, on).run() }
            })
        }
    }
}

// ===== INVITE POINTS =====

/** The invite milestones editor and the list of every invite. */
@Composable
fun AdminInvitesPanel(viewModel: MainViewModel) {
    val config = viewModel.inviteMilestonesState.collectAsState()
    val drafts = remember { mutableStateOf<List<InviteMilestoneDraft>>(emptyList()) }
    val edited = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val saving = remember { mutableStateOf(false) }
    // Refills the rows from each new config until the admin edits them.
    LaunchedEffect(config.value, block = InviteMilestonesLoader(edited, config, drafts, null) as suspend CoroutineScope.() -> Unit)
    SectionCard { ComposableContents.INVITE_MILESTONES.invoke(this) }
    // The empty-state card is drawn above the ADD MILESTONE button when there are no rows.
    if (drafts.value.isEmpty()) {
        Spacer(Modifier.height(10.dp))
        SectionCard { ComposableContents.NO_MILESTONES.invoke(this) }
    }
    drafts.value.forEachIndexed { index, draft ->
        Spacer(Modifier.height(10.dp))
        // Each row's card gets the drafts, error and edited states, so an edit inside it can
        // change the list and raise the edited flag.
        SectionCard(inviteMilestoneCardContent(index, draft, drafts, error, edited))
    }
    Spacer(Modifier.height(10.dp))
    // MilestoneAddAction kind 0 appends to the milestone drafts. Kind 1 is used for the mission
    // tasks.
    GameButton("ADD MILESTONE", MilestoneAddAction(edited, error, drafts, 0), Modifier.fillMaxWidth(), AppColors.Primary, height = 48.dp)
    Spacer(Modifier.height(10.dp))
    AdminMessage(error)
    GameButton(
        if (saving.value) "SAVING…" else "SAVE MILESTONES",
        {
            // Saved rows count as not edited, so the saved config fills them again.
            setMilestonesEdited(edited, false)
            // Kind 0 saves the milestone drafts. The saving state disables the button and switches
            // its text to SAVING… while the save runs.
            AdminActionRunnable(
                viewModel, drafts as MutableState<Any?>, error as MutableState<Any?>, saving as MutableState<Any?>, 0,
            ).invoke()
        },
        Modifier.fillMaxWidth(),
        AppColors.Success,
        enabled = !saving.value,
        height = 48.dp,
    )
    Spacer(Modifier.height(12.dp))
    // The invites are typed List<Any?>. AdminListSection casts them back to List<InviteDoc> when
    // it draws them.
    val invites = remember { mutableStateOf<List<Any?>>(emptyList()) }
    val invitesLoading = remember { mutableStateOf(true) }
    LaunchedEffect(Unit) { LoadListJob(viewModel, invites, invitesLoading) }
    // The invites list sits under the milestones editor on the same tab, with its own loading
    // flag.
    AdminListSection(viewModel, invites.value, invitesLoading.value)
}

/** Every invite, inviter to invitee, with its code and join date. */
@Composable
fun AdminListSection(viewModel: MainViewModel, invites: List<*>, loading: Boolean) {
    val format = remember { SimpleDateFormat("dd MMM yyyy", Locale.US) }
    SectionCard {
        AdminCardTitle("INVITES")
        // When cloud storage is off, a note replaces the invite count.
        Text(
            if (viewModel.cloudEnabled) "${invites.size} invites." else "Invites are kept in the cloud only.",
            color = AppColors.TextMuted,
            fontSize = 13.sp,
        )
    }
    if (loading) {
        Spacer(Modifier.height(10.dp))
        AdminPanelContent("Loading invites…", 0).invoke(null)
        return
    }
    // The items are cast to InviteDoc, so anything else in the list fails here at run time.
    for (invite in invites as List<InviteDoc>) {
        Spacer(Modifier.height(10.dp))
        SectionCard { AdminCardContent(6, invite, format).invoke(this) }
    }
}

// ===== DUELS & BONUSES =====

/** Duel, happy hour, extra spin and achievement reward settings. */
@Composable
fun AdminDuelsPanel(viewModel: MainViewModel) {
    val happyHour = viewModel.happyHourConfigState.collectAsState()
    val duel = viewModel.duelConfigState.collectAsState()
    val spin = viewModel.spinConfigState.collectAsState()
    val achievements = viewModel.achievementsConfigState.collectAsState()
    val loaded = remember { mutableStateOf(false) }
    val happyHourEnabled = remember { mutableStateOf(true) }
    val happyHourStart = remember { mutableStateOf("") }
    val happyHourEnd = remember { mutableStateOf("") }
    val happyHourMultiplier = remember { mutableStateOf("") }
    val duelEnabled = remember { mutableStateOf(true) }
    val duelFee = remember { mutableStateOf("") }
    val duelStake1 = remember { mutableStateOf("") }
    val duelStake2 = remember { mutableStateOf("") }
    val duelStake3 = remember { mutableStateOf("") }
    val duelTime = remember { mutableStateOf<String?>("") }
    val extraSpins = remember { mutableStateOf("") }
    val achievementRewards = remember { mutableStateOf<Map<String, String>>(emptyMap()) }
    // A single effect covers four forms and restarts when any one of the four configs changes. One
    // shared loaded flag is handed to it with every form state.
    LaunchedEffect(
        happyHour.value, duel.value, spin.value, achievements.value,
        block = RefreshPromoSettings(
            loaded, happyHour, happyHourEnabled, happyHourStart, happyHourEnd, happyHourMultiplier,
            duel, duelEnabled, duelFee, duelStake1, duelStake2, duelStake3, duelTime as MutableState<String>,
            spin, extraSpins, achievements, achievementRewards, null,
        ) as suspend CoroutineScope.() -> Unit,
    )

    val duelError = remember { mutableStateOf<String?>(null) }
    SectionCard {
        AdminCardTitle("DUELS")
        Spacer(Modifier.height(10.dp))
        // The switch only changes local state. Nothing is stored until SAVE DUEL SETTINGS is
        // pressed.
        LabeledToggle("Duels ON", duelEnabled.value, { on: Boolean -> duelEnabled.value = on })
        AdminNumberField("FEE (%)", duelFee)
        AdminNumberField("STAKE 1 (POINTS)", duelStake1)
        AdminNumberField("STAKE 2 (POINTS)", duelStake2)
        AdminNumberField("STAKE 3 (POINTS)", duelStake3)
        AdminNumberField("TIME LIMIT (SECONDS)", duelTime as MutableState<String>)
        Spacer(Modifier.height(10.dp))
        AdminMessage(duelError)
        AdminSaveButton(
            "SAVE DUEL SETTINGS",
            SettingsSaveAction(
                viewModel, duelFee, duelStake1, duelStake2, duelStake3, duelTime,
                duelError as MutableState<Any?>, duel as MutableState<Any?>, duelEnabled as MutableState<Any?>, 1,
            ),
        )
    }
    Spacer(Modifier.height(12.dp))

    val happyHourError = remember { mutableStateOf<String?>(null) }
    SectionCard {
        AdminCardTitle("HAPPY HOUR")
        Spacer(Modifier.height(10.dp))
        LabeledToggle("Happy Hour ON", happyHourEnabled.value, { on: Boolean -> happyHourEnabled.value = on })
        AdminNumberField("START HOUR (0-23, PAKISTAN TIME)", happyHourStart)
        AdminNumberField("END HOUR (0-23, PAKISTAN TIME)", happyHourEnd)
        AdminNumberField("COIN MULTIPLIER (1-10)", happyHourMultiplier)
        Spacer(Modifier.height(10.dp))
        AdminMessage(happyHourError)
        // RewardsAction kind 0 reads the start, end and multiplier texts together with the switch,
        // and receives the happy hour config state.
        AdminSaveButton(
            "SAVE HAPPY HOUR",
            RewardsAction(
                viewModel, happyHourStart as MutableState<Any?>, happyHourEnd as MutableState<Any?>,
                happyHourMultiplier as MutableState<Any?>, happyHourError as MutableState<Any?>,
                happyHour as MutableState<Any?>, happyHourEnabled as MutableState<Any?>, 0,
            ),
        )
    }
    Spacer(Modifier.height(12.dp))

    val spinError = remember { mutableStateOf<String?>(null) }
    SectionCard {
        // The spin card's content gets the spin config, the extra spins text and the spin error
        // state.
        ReferralWithdrawSections(viewModel, spin, extraSpins, spinError, 0).invoke(this)
        AdminMessage(spinError)
    }
    Spacer(Modifier.height(12.dp))

    val achievementsError = remember { mutableStateOf<String?>(null) }
    SectionCard {
        AdminCardTitle("ACHIEVEMENT REWARDS")
        for (def in ACHIEVEMENTS) {
            Spacer(Modifier.height(10.dp))
            Text("${def.title.uppercase(Locale.ROOT)} (COINS)", color = AppColors.TextMuted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            // An achievement with no entry shows an empty field. Each keystroke goes to
            // MultiActionHandler kind 8 with the achievement and the rewards map state.
            AdminTextField(achievementRewards.value[def.id] ?: "") { MultiActionHandler(def, 8, achievementRewards).invoke(it) }
        }
        Spacer(Modifier.height(10.dp))
        AdminMessage(achievementsError)
        // Saves the whole text map at once, through SaveRewardsAction kind 1.
        AdminSaveButton("SAVE ACHIEVEMENT REWARDS", SaveRewardsAction(viewModel, achievementRewards, achievementsError, 1))
    }
}

// ===== TOURNAMENT =====

/** The weekly tournament switch and prizes, with last week's winners. */
@Composable
fun AdminTournamentPanel(viewModel: MainViewModel) {
    val config = viewModel.tournamentConfigState.collectAsState()
    val initialized = remember { mutableStateOf(false) }
    val enabled = remember { mutableStateOf(true) }
    val prizes = remember { mutableStateOf<List<String>>(emptyList()) }
    val error = remember { mutableStateOf<String?>(null) }
    // The config is copied into the enabled switch and the prize texts, with initialized passed
    // along to the sync.
    LaunchedEffect(config.value, block = TournamentConfigSync(initialized, config, enabled, prizes, null) as suspend CoroutineScope.() -> Unit)
    // Read from the current config on each recomposition, so the winners card appears as soon as a
    // config with winners arrives.
    val hasWinners = config.value.lastWinners.isNotEmpty()
    SectionCard(SectionCardContent3(1, config as MutableState<*>))
    Spacer(Modifier.height(12.dp))
    SectionCard {
        // Content kind 2 edits the switch and the prize list. The save below reads those same
        // states.
        SectionCardContent(2, enabled as MutableState<Any?>, prizes as MutableState<Any?>)
        Spacer(Modifier.height(10.dp))
        AdminMessage(error)
        AdminSaveButton(
            "SAVE TOURNAMENT",
            TournamentOrAdAction(viewModel, prizes as MutableState<Any?>, error, config as MutableState<Any?>, enabled as MutableState<Any?>),
        )
    }
    if (hasWinners) {
        Spacer(Modifier.height(12.dp))
        SectionCard {
            AdminCardTitle("LAST WEEK'S WINNERS")
            // The winners are drawn from the same config state, by content kind 2.
            SectionCardContent3(2, config as MutableState<*>).invoke(this)
        }
    }
}

// ===== MISSIONS =====

/** The daily missions editor: the tasks, one card each, and the finish-all bonus. */
@Composable
fun AdminMissionsPanel(viewModel: MainViewModel) {
    val config = viewModel.dailyMissionsConfigState.collectAsState()
    val tasks = remember { mutableStateOf<List<MissionDraft>>(emptyList()) }
    val bonus = remember { mutableStateOf("") }
    val edited = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<String?>(null) }
    // Refills the tasks from each new config until the admin edits them.
    LaunchedEffect(config.value, block = DailyMissionsLoader(edited, config, tasks, bonus, null) as suspend CoroutineScope.() -> Unit)
    SectionCard { ComposableContents.DAILY_MISSIONS.invoke(this) }
    tasks.value.forEachIndexed { index, task ->
        Spacer(Modifier.height(10.dp))
        // Each task card gets the tasks, message and edited states, so an edit inside it can mark
        // the list as edited.
        SectionCard(missionTaskCardContent(index, task, tasks, message, edited))
    }
    Spacer(Modifier.height(10.dp))
    GameButton("ADD TASK", MilestoneAddAction(edited, message, tasks, 1), Modifier.fillMaxWidth(), AppColors.Primary, height = 48.dp)
    Spacer(Modifier.height(10.dp))
    // The bonus field receives the edited flag as well, so it can raise the flag when the bonus is
    // changed.
    SectionCard { SectionCardContent(1, bonus as MutableState<Any?>, edited as MutableState<Any?>) }
    Spacer(Modifier.height(10.dp))
    AdminMessage(message)
    // Kind 0 saves the tasks and the bonus, writes its result to message, and is handed the edited
    // flag.
    GameButton(
        "SAVE DAILY MISSIONS",
        MissionsAndCashOutAction(viewModel, tasks as MutableState<Any?>, bonus as MutableState<Any?>, message, edited as MutableState<Any?>, 0),
        Modifier.fillMaxWidth(),
        AppColors.Success,
        height = 48.dp,
    )
}

// ===== SHARED PIECES =====

private val AdminBackground = Brush.verticalGradient(
    listOf(AppColors.BackgroundTop, AppColors.BackgroundMiddle, AppColors.BackgroundBottom),
)

/** BACK, the title, and REFRESH when onRefresh is given. */
@Composable
private fun AdminHeader(title: String, onBack: () -> Unit, onRefresh: (() -> Unit)?) {
    // The title takes the width left between BACK and the optional REFRESH button.
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        GameButton("‹  BACK", onBack, color = AppColors.Neutral, height = 44.dp)
        Spacer(Modifier.width(12.dp))
        Text(title, Modifier.weight(1f), color = AppColors.Accent, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        if (onRefresh != null) GameButton("REFRESH", onRefresh, color = AppColors.Primary, height = 44.dp)
    }
}

/** Two cards, side by side on a wide screen and one under the other otherwise. */
@Composable
private fun AdminCards(wide: Boolean, first: @Composable ColumnScope.() -> Unit, second: @Composable ColumnScope.() -> Unit) {
    // On a wide screen, each card sits in a box of equal weight, so the pair splits the row in
    // half around the 12dp gap.
    if (wide) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Box(Modifier.weight(1f)) { SectionCard(first) }
            Box(Modifier.weight(1f)) { SectionCard(second) }
        }
    } else {
        SectionCard(first)
        Spacer(Modifier.height(12.dp))
        SectionCard(second)
    }
}

/**
 * The title line shared by the admin cards.
 */
@Composable
private fun AdminCardTitle(text: String) {
    Text(text, color = AppColors.primary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

/** A field label over the admin number field, with a 10dp gap above. */
@Composable
private fun AdminNumberField(label: String, state: MutableState<String>) {
    Spacer(Modifier.height(10.dp))
    Text(label, color = AppColors.TextMuted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    AdminTextField(state.value) { state.value = it }
}

/** A form's message in red, taking space only while there is one. */
@Composable
private fun AdminMessage(message: MutableState<String?>) {
    // let draws nothing when the message is null, so the 8dp gap below appears only with a
    // message.
    message.value?.let {
        Text(it, color = AppColors.Danger, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(8.dp))
    }
}

/**
 * The full-width save button, in the same colour and height as the panels' other save buttons.
 */
@Composable
private fun AdminSaveButton(text: String, onClick: () -> Unit) {
    GameButton(text, onClick, Modifier.fillMaxWidth(), AppColors.Success, height = 48.dp)
}
