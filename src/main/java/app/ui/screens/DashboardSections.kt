/*
 * Parts of the player dashboard body: the stats card (balance and last lucky-draw winner), the
 * mode-card icons, the content of the auto-scrolling games row and the scroll marker that pauses
 * its auto-scroll.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Spa
import androidx.compose.material.icons.filled.SportsMma
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.viewmodel.MainViewModel
import com.renlaro.app.data.PlayerProfile
import app.ui.theme.AccentColor
import app.ui.theme.CardBackground

/** Icons of the MAP, DUEL and FRUITS mode cards. */
internal object DashboardIcons {
    val mapIcon: ImageVector get() = Icons.Filled.Map
    val duelIcon: ImageVector get() = Icons.Filled.SportsMma
    val fruitsIcon: ImageVector get() = Icons.Filled.Spa
}

/**
 * One card holding the balance section and, under it, the last lucky-draw winner. statsState is
 * not read here.
 */
@Composable
internal fun PlayerStatsSection(
    viewModel: MainViewModel,
    statsState: MutableState<*>,
    profileState: State<PlayerProfile>,
) {
    val appSettings = viewModel.appSettingsState.collectAsState()
    val luckyDraw = viewModel.luckyDrawConfigState.collectAsState()
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(CardBackground)
            .border(2.dp, AccentColor.copy(alpha = 0.6f), RoundedCornerShape(20.dp))
            .padding(14.dp),
    ) {
        HomeSectionContent(profileState, appSettings, 0)
        Spacer(Modifier.height(14.dp))
        HomeSectionContent(luckyDraw, profileState, 2, Modifier.fillMaxWidth())
    }
}

/**
 * The items of the YOUR GAMES row: one GiftItemRow per game. A game switched off by the admin is
 * drawn dimmed. gameStatsState and profileState are not read here.
 */
internal fun GamesRowContent(
    games: List<HomeGame>,
    viewModel: MainViewModel,
    onNavigate: (String) -> Unit,
    gameStatsState: MutableState<*>,
    profileState: State<PlayerProfile>,
): LazyListScope.() -> Unit = {
    items(games.size) { index ->
        val controls = viewModel.gameControls.collectAsState()
        val enabled = remember(games[index].id) {
            derivedStateOf { (controls.value as Map<*, *>)[games[index].id] as Boolean? ?: true }
        }
        // Holds the title of a tapped coming-soon game.
        val comingSoonTitle = remember { mutableStateOf<String?>(null) }
        GiftItemRow(index, games, viewModel, onNavigate, comingSoonTitle, enabled)
    }
}

/** Marks the time a scroll of the games row starts, which pauses the auto-scroll for a while. */
internal fun markGamesScroll(isScrolling: Boolean, lastScrollAt: MutableState<Long>) {
    if (isScrolling) {
        lastScrollAt.value = System.currentTimeMillis()
    }
}
