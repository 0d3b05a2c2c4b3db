/*
 * Fills the graph builder passed as p1 with one entry per route string. Each entry draws the
 * route's screen with the shared view model and the callbacks it needs. ScreenLambda navigates to
 * "home" and "loading", which are registered here.
 */
package app.ads3

import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.game.BlockEscapeScreen
import app.game.ShowBlastScreen
import app.game.WordGuessScreen
import app.ui.screens.HomeScreen
import app.ui.main.UiHelpers
import app.ui.screens.AdminRoot
import app.ui.screens.DailyGiftScreen
import app.ui.screens.DuelScreen
import app.ui.screens.FriendsScreen
import app.ui.screens.GamesScreen
import app.ui.screens.InviteScreen
import app.ui.screens.NotificationsScreen
import app.ui.screens.SpinScreen
import app.ui.screens.TournamentScreen
import app.ui.screens.TubeLooksScreen
import app.ui.screens.WalletScreen
import app.game.levelMapScreen
import app.ui.screens.missionsScreen
import app.ui.util.PayoutScreen
import app.ui.util.ShopScreen
import app.ui.screens.LuckyDrawScreen
import app.viewmodel.MainViewModel

/** Registers every app route with its screen content. */
class NavGraphBuilder(@JvmField val appState: MainViewModel, @JvmField val onBackPressed: () -> Unit, @JvmField val navHostController: NavHostController, @JvmField val homeContent: (String) -> Unit, @JvmField val startTag: String, @JvmField val walletContent: (String) -> Unit) : (androidx.navigation.NavGraphBuilder) -> Unit {
    override fun invoke(p1: androidx.navigation.NavGraphBuilder) {
        val g = p1
        // onBackPressed goes to a fresh "home" (NavigatorAction); onBack below returns to the
        // previous screen. homeContent navigates plainly and walletContent as a bottom-bar tab
        // (RouteNavigator modes 0 and 1).
        val onBack: () -> Unit = { navHostController.popBackStack() }
        // "loading" leaves for "welcome" when the player is not signed in and for "home" otherwise,
        // dropping itself from the back stack (ScreenLambda case 6).
        g.composable("loading") { UiHelpers.LoadingScreen(appState) { navHostController.navigate(if (appState.backend?.isSignedIn() == false) "welcome" else "home") { ScreenLambda(6).invoke(this) } } }
        // Only "welcome" gets onBackPressed: a finished sign-in goes home.
        g.composable("welcome") { UiHelpers.signInScreen(appState, onBackPressed) }
        g.composable("home") { HomeScreen(appState, homeContent) }
        g.composable("games") { GamesScreen(appState, homeContent) }
        // The games get onBack and, as their home button, onBackPressed.
        g.composable("water_sort") { UiHelpers.puzzleScreen(appState, onBack, onBackPressed) }
        g.composable("block_escape") { BlockEscapeScreen(appState, onBack, onBackPressed) }
        g.composable("word_guess") { WordGuessScreen(appState, onBack, onBackPressed) }
        g.composable("fruit_slice") { UiHelpers.FruitSliceScreen(appState, onBack, onBackPressed) }
        g.composable("pixel_blast") { ShowBlastScreen(appState, onBack, onBackPressed) }
        g.composable("cash_out") { PayoutScreen(appState, onBack) }
        g.composable("shop") {
            LaunchedEffect(Unit) { appState.loadCoinShop() }
            ShopScreen(appState, onBack)
        }
        g.composable("wallet") { WalletScreen(appState, homeContent) }
        g.composable("daily_gift") { DailyGiftScreen(appState, onBack) }
        g.composable("tube_looks") { TubeLooksScreen(appState, onBack) }
        g.composable("friends") { FriendsScreen(appState, onBack) }
        g.composable("duel") { DuelScreen(appState, onBack) }
        // Missions open a mission's game through RouteMapper mode 0 (game id to route).
        g.composable("missions") { missionsScreen(appState, onBack, RouteMapper(0, homeContent)) }
        g.composable("spin") { SpinScreen(appState, onBack) }
        g.composable("map") { levelMapScreen(appState, onBack, RouteMapper(0, homeContent)) }
        g.composable("invite") { InviteScreen(appState, onBack) }
        g.composable("admin") { AdminRoot(appState, onBack) }
        g.composable("lucky_draw") { LuckyDrawScreen(appState, onBack) }
        g.composable("tournament") { TournamentScreen(appState, onBack) }
        g.composable("achievements") { UiHelpers.AchievementsScreen(appState, onBack) }
        g.composable("notifications") { NotificationsScreen(appState, onBack) }
        // Signing out leaves for "welcome", dropping "home" from the back stack (ScreenLambda case 8).
        // The profile's ACHIEVEMENTS button opens "achievements".
        g.composable("profile") { UiHelpers.BackHandledScreen(appState, onBack, { homeContent("achievements") }) { navHostController.navigate("welcome") { ScreenLambda(8).invoke(this) } } }
    }
}
