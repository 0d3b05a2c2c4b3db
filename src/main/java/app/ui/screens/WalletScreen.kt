/*
 * The wallet route: balance, payout account, cash-out button and the information dialog.
 */
package app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.coroutines.cancellation.CancellationException
import app.ui.components.GameButton
import app.ui.util.ContentBox
import app.viewmodel.MainViewModel

/** The wallet: balance, payout account, cash-out button, the coin shop's entry and the information dialog. */
@Composable
fun WalletScreen(vm: MainViewModel, navigate: (String) -> Unit) {
    val profile = vm.profileState.collectAsState()
    val settings = vm.appSettingsState.collectAsState()
    val info = remember { mutableStateOf(false) }
    // Requests start empty and loading starts true until GiftLoader finishes or fails.
    val requests = remember { mutableStateOf<List<Any?>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    // runCatching would also catch the cancellation of this effect, so it is rethrown to let the
    // effect stop when vm changes or the screen leaves. Any other failure only clears loading and
    // keeps whatever requests hold.
    LaunchedEffect(vm) { runCatching { GiftLoader(vm, requests, loading).invoke(this) }.onFailure { if (it is CancellationException) throw it; loading.value = false } }
    // Built on every recomposition without remember, so the info.value passed here is always the
    // current one. The setter lambda and the info state itself give the content two ways to change
    // it.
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
    // The shared rewards content is drawn first, and the coin shop button is placed after it in
    // the same box.
    ContentBox {
        content(this)
        // Coins bought with cash: the coin shop route.
        GameButton("COIN SHOP", { navigate("shop") }, Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp))
    }
}
