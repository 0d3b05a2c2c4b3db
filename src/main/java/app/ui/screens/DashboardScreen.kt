/*
 * Builds the two dashboard bodies that sit inside a parent Column: an admin body and a player
 * body. Each reads its MutableState holders during composition, so it recomposes whenever one of
 * those states changes. The admin body passes plain values down to AdminDashboardContent and
 * writes to only one state, selectedTab. The player body stacks a header, an optional happy-hour
 * banner, animated sections, mode cards and an auto-scrolling games row in one scroll area. The
 * footer sits below that scroll area.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.StaggeredEntrance
import app.ui.components.ModeCard
import com.renlaro.app.data.AdminStats
import com.renlaro.app.data.HappyHourConfig
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.happyHourMinutesLeft
import com.renlaro.app.data.isHappyHourActive
import app.ui.components.GameButton as ActionButton
import app.ui.util.Composables.ScoreBadge as CoinsBadge
import app.ui.components.IconActionButton
import app.ui.components.SectionTitle
import app.ui.theme.AccentColor
import app.ui.theme.CardBackground
import app.ui.theme.DuelCardColor
import app.ui.theme.FruitsCardColor
import app.ui.theme.HappyHourGradientStart
import app.ui.theme.HappyHourTitleColor
import app.ui.theme.MapCardColor
import app.ui.theme.SelectedTabText
import app.ui.theme.SubtleText
import app.ui.theme.TubeLooksTint
import app.ui.theme.titleTextStyle
import app.ui.main.UiHelpers
import app.viewmodel.MainViewModel

/**
 * Needs the ColumnScope receiver so its root can use weight(1f) and fill whatever height the
 * parent Column has left. Only selectedTab is ever written here; the other states are read through
 * .value and passed on as snapshots.
 */
@Composable
internal fun ColumnScope.AdminDashboardBody(
    wideLayout: Boolean,
    viewModel: MainViewModel,
    selectedTab: MutableState<String>,
    onRefresh: () -> Unit,
    statsState: MutableState<AdminStats?>,
    usersState: MutableState<List<*>>,
    tournamentsState: MutableState<List<*>>,
    leaderboardState: MutableState<List<*>>,
    giftCardsState: MutableState<List<*>>,
    settingsState: MutableState<Map<*, *>>,
    busyState: MutableState<Boolean>,
) {
    // Both branches give AdminDashboardContent the same values. They differ only in the layout
    // flag and in whether a tab-change callback is passed.
    if (wideLayout) {
        // Side panel with the tab list next to the scrolling content
        Row(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // The panel is a fixed 220dp wide card with its own scroll state, so a long tab list
            // scrolls separately from the content. The outer padding comes before the clip and
            // border, and the inner padding comes after them, so scrolling happens inside the
            // bordered card.
            Column(
                modifier = Modifier
                    .width(220.dp)
                    .padding(16.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(CardBackground)
                    .border(2.dp, AccentColor.copy(alpha = 0.6f), RoundedCornerShape(20.dp))
                    .padding(12.dp)
                    .verticalScroll(rememberScrollState()),
            ) {
                Text("ADMIN", color = AccentColor, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text("RenlaRo Panel", color = SubtleText, fontSize = 12.sp)
                Spacer(modifier = Modifier.height(12.dp))
                // A tab is selected when its string equals selectedTab. A click writes that state,
                // which recomposes both the highlight here and the content on the right.
                for (tab in adminTabTitles) {
                    val selected = selectedTab.value == tab
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(if (selected) AccentColor else Color.Transparent)
                            .clickable { selectedTab.value = tab }
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                    ) {
                        Text(
                            tab,
                            color = if (selected) SelectedTabText else Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))
                // The connection caption is chosen from cloudEnabled each time the panel
                // composes.
                Text(
                    if (viewModel.cloudEnabled) {
                        "Connected to Firebase — live data."
                    } else {
                        "Local mode — this device only."
                    },
                    color = SubtleText,
                    fontSize = 12.sp,
                )
            }
            // weight(1f) gives the content all the row width left after the 220dp panel.
            Column(modifier = Modifier.weight(1f).padding(16.dp).verticalScroll(rememberScrollState())) {
                // The wide layout passes true and no tab callback, because the side panel already
                // handles tab switching.
                AdminDashboardContent(
                    viewModel,
                    selectedTab.value,
                    true,
                    statsState.value,
                    usersState.value,
                    tournamentsState.value,
                    leaderboardState.value,
                    giftCardsState.value,
                    settingsState.value,
                    busyState.value,
                    onRefresh,
                )
            }
        }
    } else {
        // The narrow layout has no side panel, so the content column fills the remaining height of
        // the parent and scrolls on its own.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .verticalScroll(rememberScrollState())
                .weight(1f),
        ) {
            // The trailing lambda is the only way to change tabs in this layout, so the content
            // itself must offer tab selection.
            AdminDashboardContent(
                viewModel,
                selectedTab.value,
                false,
                statsState.value,
                usersState.value,
                tournamentsState.value,
                leaderboardState.value,
                giftCardsState.value,
                settingsState.value,
                busyState.value,
                onRefresh,
            ) { selectedTab.value = it }
        }
    }
}

/**
 * statsState and gameStatsState are star-projected and never read here. They are only passed
 * through to the sections that use them.
 */
@Composable
internal fun ColumnScope.PlayerDashboardBody(
    username: String,
    onFooterAction: (String) -> Unit,
    footerEnabled: Boolean,
    onNavigate: (String) -> Unit,
    viewModel: MainViewModel,
    profileState: State<PlayerProfile>,
    happyHourState: State<HappyHourConfig>,
    nowState: State<Long>,
    statsState: MutableState<*>,
    gameStatsState: MutableState<*>,
    footerItemsState: State<List<*>>,
) {
    // The scroll column takes weight(1f), which leaves room below it for DashboardFooter, so the
    // footer stays in view while the content scrolls.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState())
            .weight(1f),
    ) {
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(24.dp))
                .background(CardBackground)
                .border(3.dp, AccentColor, RoundedCornerShape(24.dp))
                .padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The badge takes the width the icon row leaves free. Each click action is a
            // NavigateAction built from a number and onNavigate. It is wrapped in remember keyed
            // on onNavigate, so the same instance survives recomposition until the callback
            // changes.
            CoinsBadge(
                profileState.value.coins,
                Modifier.weight(1f),
                remember(onNavigate) { NavigateRouteAction(2, onNavigate) },
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The four header buttons share one 44dp size and differ only in icon, label, tint and
            // the number given to NavigateAction.
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                IconActionButton(
                    icon = Icons.Filled.EmojiEvents,
                    label = "Tournament",
                    onClick = remember(onNavigate) { NavigateRouteAction(4, onNavigate) },
                    size = 44.dp,
                )
                IconActionButton(
                    icon = Icons.Filled.Palette,
                    label = "Tube looks",
                    onClick = remember(onNavigate) { NavigateRouteAction(5, onNavigate) },
                    tint = TubeLooksTint,
                    size = 44.dp,
                )
                IconActionButton(
                    icon = Icons.Filled.Notifications,
                    label = "Notifications",
                    onClick = remember(onNavigate) { NavigateRouteAction(6, onNavigate) },
                    size = 44.dp,
                )
                IconActionButton(
                    icon = Icons.Filled.Settings,
                    label = "Settings",
                    onClick = remember(onNavigate) { NavigateRouteAction(7, onNavigate) },
                    tint = Color.White,
                    size = 44.dp,
                )
            }
        }
        // The banner appears only while isHappyHourActive returns true for the time in nowState.
        // Each update of nowState rechecks it, so the banner disappears by itself once the window
        // ends.
        val happyHour = happyHourState.value
        if (isHappyHourActive(happyHour, nowState.value)) {
            Spacer(modifier = Modifier.height(12.dp))
            // Tapping anywhere on the banner row triggers its NavigateAction. The horizontal
            // gradient runs from HappyHourGradientStart to DuelCardColor.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(18.dp))
                    .background(Brush.horizontalGradient(listOf(HappyHourGradientStart, DuelCardColor)))
                    .border(3.dp, AccentColor, RoundedCornerShape(18.dp))
                    .clickable(onClick = remember(onNavigate) { NavigateRouteAction(8, onNavigate) })
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Filled.Bolt, null, Modifier.size(26.dp), tint = Color.White)
                Spacer(modifier = Modifier.width(10.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        "HAPPY HOUR ${happyHourState.value.multiplier}X COINS!",
                        style = titleTextStyle(18, HappyHourTitleColor),
                    )
                    // The remaining minutes are recalculated from nowState on every recomposition,
                    // so the countdown text advances as nowState is updated.
                    val minutesLeft = happyHourMinutesLeft(happyHourState.value, nowState.value)
                    Text(
                        "Win any level now for ${happyHourState.value.multiplier}x coins — $minutesLeft min left",
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = Color.White)
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        // The three sections are wrapped in StaggeredEntrance with the arguments 60, 140 and 200,
        // which rise in the order the sections appear on screen.
        StaggeredEntrance(60) { PlayerStatsSection(viewModel, statsState, profileState) }
        Spacer(modifier = Modifier.height(12.dp))
        StaggeredEntrance(140) { RewardsContent(1, onNavigate) }
        Spacer(modifier = Modifier.height(16.dp))
        StaggeredEntrance(200) { RewardsContent(0, onNavigate) }
        Spacer(modifier = Modifier.height(14.dp))
        // Each of the three mode cards has weight(1f), so they split the row width equally after
        // the two 10dp gaps.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            ModeCard(
                "MAP",
                MapCardColor,
                Modifier.weight(1f),
                DashboardIcons.mapIcon,
                remember(onNavigate) { NavigateRouteAction(9, onNavigate) },
            )
            ModeCard(
                "DUEL",
                DuelCardColor,
                Modifier.weight(1f),
                DashboardIcons.duelIcon,
                remember(onNavigate) { NavigateRouteAction(10, onNavigate) },
            )
            ModeCard(
                "FRUITS",
                FruitsCardColor,
                Modifier.weight(1f),
                DashboardIcons.fruitsIcon,
                remember(onNavigate) { NavigateRouteAction(11, onNavigate) },
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        SectionTitle("YOUR GAMES", 16, AccentColor, letterSpacing = 5)
        Spacer(modifier = Modifier.height(8.dp))
        // This list is built again on every recomposition. The same list feeds the row content,
        // the remember key for that content and the auto-scroll effect.
        val games = listOf(
            HomeGame(
                "waterSort",
                "WATER SORT",
                Brush.verticalGradient(listOf(Color(4286274815L), Color(4283050968L))),
                "water_sort",
            ),
            HomeGame(
                "blockEscape",
                "BLOCK ESCAPE",
                Brush.verticalGradient(listOf(Color(4294937149L), Color(4293418240L))),
                "block_escape",
            ),
            HomeGame(
                "wordGuess",
                "WORD GUESS",
                Brush.verticalGradient(listOf(Color(4288371967L), Color(4285152716L))),
                "word_guess",
            ),
            HomeGame(
                "fruitSlice",
                "FRUIT SLICE",
                Brush.verticalGradient(listOf(Color(4281259379L), Color(4279740747L))),
                "fruit_slice",
            ),
            HomeGame(
                "pixelBlast",
                "PIXEL BLAST",
                Brush.verticalGradient(listOf(Color(4281236991L), Color(4279984086L))),
                "pixel_blast",
            ),
        )
        // listState is remembered, so the scroll position survives recomposition. Both effects
        // below and the LazyRow share this one instance.
        val listState = rememberLazyListState()
        // Time of the last user scroll in the games row
        val lastScrollAt = remember { mutableStateOf(0L) }
        // isScrollInProgress covers any scroll on listState, including scrolls started by
        // autoScrollGames.
        val isScrolling = listState.isScrollInProgress
        // Keying on isScrolling restarts this effect every time scrolling starts or stops. Each
        // restart lets markGamesScroll update lastScrollAt, which autoScrollGames also reads.
        LaunchedEffect(isScrolling) { markGamesScroll(isScrolling, lastScrollAt) }
        // The Unit key starts this coroutine once and keeps it running while the body stays
        // composed. It captures the games list from the first composition and is not restarted
        // when that list is rebuilt.
        LaunchedEffect(Unit) { PeriodicRefreshLoop(listState, games, lastScrollAt)(this) }
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            state = listState,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            content = remember(games, viewModel, onNavigate, profileState) {
                GamesRowContent(games, viewModel, onNavigate, gameStatsState, profileState)
            },
        )
        // The admin entry button is shown only when viewModel.isSuperAdmin() returns true at
        // composition time.
        if (viewModel.isSuperAdmin()) {
            Spacer(modifier = Modifier.height(12.dp))
            ActionButton(
                "ADMIN PANEL",
                remember(onNavigate) { NavigateRouteAction(3, onNavigate) },
                Modifier.fillMaxWidth(),
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
    // The footer receives only the size of the footer items list, not the items themselves.
    UiHelpers.BottomNavBar(username, onFooterAction, footerEnabled, footerItemsState.value.size)
}
