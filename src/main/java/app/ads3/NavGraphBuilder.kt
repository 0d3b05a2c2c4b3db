/*
 * Fills the graph builder passed as p1 with one entry per route string. Each entry wraps a
 * distinct integer key and a route object that receives the shared view model and the callbacks it
 * needs. ScreenLambda navigates to "home" and "loading", which are registered here. It returns
 * p_2.a once every entry is added.
 */
package app.ads3

import A1.F_2
import A1.H_2
import Q.b_2
import app.util.p_2
import app.ui.util.d0_2
import app.viewmodel.MainViewModel

/** Registers every app route with its screen content. */
class NavGraphBuilder(@JvmField val appState: MainViewModel, @JvmField val onBackPressed: u4.a_2, @JvmField val navHostController: H_2, @JvmField val homeContent: u4.c_2, @JvmField val startTag: String, @JvmField val walletContent: u4.c_2) : u4.c_2 {
    override fun invoke(p1: Any?): Any? {
        val g = p1 as F_2
        // "loading" passes the back callback before the controller; the game routes below pass
        // them in the opposite order plus a mode from 1 to 5.
        d0_2.E0(g, "loading", b_2(-202750998, LoadingRoute(appState, onBackPressed, navHostController), true))
        // Only "welcome" gives WelcomeRoute onBackPressed instead of the controller, with index
        // 13; the other uses pass the controller and the indexes 0 to 12.
        d0_2.E0(g, "welcome", b_2(-218051437, WelcomeRoute(appState, onBackPressed, 13), true))
        d0_2.E0(g, "home", b_2(36337970, HomeRoute(appState, homeContent, startTag, walletContent), true))
        d0_2.E0(g, "games", b_2(290727377, GamesRoute(appState, homeContent, navHostController, startTag, walletContent, 1), true))
        d0_2.E0(g, "water_sort", b_2(545116784, LoadingRoute(appState, navHostController, onBackPressed, 1), true))
        d0_2.E0(g, "block_escape", b_2(799506191, LoadingRoute(appState, navHostController, onBackPressed, 2), true))
        d0_2.E0(g, "word_guess", b_2(1053895598, LoadingRoute(appState, navHostController, onBackPressed, 3), true))
        d0_2.E0(g, "fruit_slice", b_2(1308285005, LoadingRoute(appState, navHostController, onBackPressed, 4), true))
        d0_2.E0(g, "pixel_blast", b_2(1562674412, LoadingRoute(appState, navHostController, onBackPressed, 5), true))
        d0_2.E0(g, "cash_out", b_2(1817063819, WelcomeRoute(appState, navHostController, 0), true))
        // "wallet" shares GamesRoute with "games", told apart by the final 0 versus 1.
        d0_2.E0(g, "wallet", b_2(-1807712515, GamesRoute(appState, homeContent, navHostController, startTag, walletContent, 0), true))
        d0_2.E0(g, "daily_gift", b_2(-1553323108, WelcomeRoute(appState, navHostController, 1), true))
        d0_2.E0(g, "tube_looks", b_2(-1298933701, WelcomeRoute(appState, navHostController, 2), true))
        d0_2.E0(g, "friends", b_2(-1044544294, WelcomeRoute(appState, navHostController, 3), true))
        d0_2.E0(g, "duel", b_2(-790154887, WelcomeRoute(appState, navHostController, 4), true))
        // MissionsRoute serves "missions" with 0 and "map" with 1.
        d0_2.E0(g, "missions", b_2(-535765480, MissionsRoute(appState, navHostController, homeContent, 0), true))
        d0_2.E0(g, "spin", b_2(-281376073, WelcomeRoute(appState, navHostController, 5), true))
        d0_2.E0(g, "map", b_2(-26986666, MissionsRoute(appState, navHostController, homeContent, 1), true))
        d0_2.E0(g, "invite", b_2(227402741, WelcomeRoute(appState, navHostController, 6), true))
        d0_2.E0(g, "admin", b_2(481792148, WelcomeRoute(appState, navHostController, 7), true))
        d0_2.E0(g, "lucky_draw", b_2(1783391806, WelcomeRoute(appState, navHostController, 8), true))
        d0_2.E0(g, "tournament", b_2(2037781213, WelcomeRoute(appState, navHostController, 9), true))
        d0_2.E0(g, "achievements", b_2(-2002796676, WelcomeRoute(appState, navHostController, 10), true))
        d0_2.E0(g, "notifications", b_2(-1748407269, WelcomeRoute(appState, navHostController, 11), true))
        d0_2.E0(g, "profile", b_2(-1494017862, WelcomeRoute(appState, navHostController, 12), true))
        return p_2.a
    }
}
