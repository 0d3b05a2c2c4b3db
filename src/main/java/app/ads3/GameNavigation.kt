/*
 * Composable host that reads the current route from the navigator's entry flow, using "home" until
 * an entry arrives, and runs the interstitial loop for that route. The navigation helpers are
 * remembered per navigator, so they survive recomposition, and the graph content is rebuilt only
 * when one of its inputs changes.
 */
package app.ads3

import A1.H_2
import P2.a_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.viewmodel.MainViewModel

@Composable
fun GameNavHost(navigator: H_2, vm: MainViewModel) {
    val navAction = remember(navigator) { NavigatorAction(navigator, 0) }
    val currentEntry by navigator.D_2.collectAsState(null)
    val route = currentEntry?.b?.r ?: "home"
    val context = LocalContext.current

    // Keying on the route cancels the running loop and starts a new one on every route change, so
    // the exemption check always sees the current route.
    LaunchedEffect(route) {
        InterstitialShower(context, route).show()
    }

    val navCallback = remember(navigator) { NavigatorCallback(navigator, 0) }
    val altNavCallback = remember(navigator) { NavigatorCallback(navigator, 1) }
    val navContent = remember(vm, navAction, navigator, navCallback, route, altNavCallback) {
        NavGraphContent(vm, navAction, navigator, navCallback, route, altNavCallback)
    }

    a_2.l(navigator, null, null, null, null, null, null, null, navContent)
}
