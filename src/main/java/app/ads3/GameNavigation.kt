/*
 * Composable host that reads the current route from the navigator's entry flow, using "home" until
 * an entry arrives, and runs the interstitial loop for that route. The navigation helpers are
 * remembered per navigator, so they survive recomposition, and the graph content is rebuilt only
 * when one of its inputs changes.
 */
package app.ads3

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.viewmodel.MainViewModel

@Composable
fun GameNavHost(navigator: NavHostController, vm: MainViewModel) {
    val navAction = remember(navigator) { NavigatorAction(navigator, 0) }
    val currentEntry by navigator.currentBackStackEntryFlow.collectAsState(null)
    val route = currentEntry?.destination?.route ?: "home"
    val context = LocalContext.current

    // Keying on the route cancels the running loop and starts a new one on every route change, so
    // the exemption check always sees the current route.
    LaunchedEffect(route) {
        InterstitialShower(context, route).show()
    }

    val navCallback = remember(navigator) { RouteNavigator(navigator, 0) }
    val altNavCallback = remember(navigator) { RouteNavigator(navigator, 1) }
    val navContent = remember(vm, navAction, navigator, navCallback, route, altNavCallback) {
        NavGraphBuilder(vm, navAction, navigator, navCallback, route, altNavCallback)
    }

    // The app starts on "loading"; screens slide in from one side and out to the other (ScreenLambda
    // cases 1 to 4).
    NavHost(
        navigator, "loading",
        enterTransition = { ScreenLambda(1).invoke(this) as EnterTransition },
        exitTransition = { ScreenLambda(2).invoke(this) as ExitTransition },
        popEnterTransition = { ScreenLambda(3).invoke(this) as EnterTransition },
        popExitTransition = { ScreenLambda(4).invoke(this) as ExitTransition },
        builder = navContent
    )
}
