/*
 * The lucky draw route: the weekly draw with its countdown, the ticket purchase and the last winner.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.cards.ComposableContents
import app.ui.components.GameButton
import app.ui.components.SectionCard
import app.ui.theme.AppColors
import app.ui.util.Composables
import app.ui.util.ContentBox
import app.viewmodel.MainViewModel
import com.renlaro.app.data.LuckyDrawTicket
import com.renlaro.app.data.luckyDrawId
import com.renlaro.app.data.nextLuckyDrawMillis
import kotlinx.coroutines.delay

/** The lucky draw: prize and countdown, the player's tickets and their purchase, the last winner. */
@Composable
fun LuckyDrawScreen(vm: MainViewModel, onBack: () -> Unit) {
    val profile = vm.profileState.collectAsState()
    val config = vm.luckyDrawConfigState.collectAsState()
    val status = vm.statusMessage.collectAsState()
    // This holder copies the config value, and the assignment below refreshes it on every
    // composition, so the card and the ticket content read the latest config.
    val cfg = remember { mutableStateOf(config.value) }
    cfg.value = config.value
    // The clock that drives the countdown, refreshed by the loop below.
    val now = remember { mutableStateOf(System.currentTimeMillis()) }
    // Null means the tickets are not loaded, or the load failed.
    val tickets = remember { mutableStateOf<List<LuckyDrawTicket>?>(null) }
    val message = remember { mutableStateOf<String?>(null) }
    val pending = remember { mutableStateOf<String?>(null) }
    // This mirrors the view model's status message on every composition before it is passed to the
    // ticket content.
    pending.value = status.value
    // The countdown moves every second.
    LaunchedEffect(vm) {
        // The loop ends only when the effect leaves composition and its coroutine is cancelled.
        while (true) {
            now.value = System.currentTimeMillis()
            delay(1_000)
        }
    }
    // The next draw's tickets are loaded again after every purchase message.
    LaunchedEffect(config.value, message.value) {
        // Tickets are loaded for the draw id of the next draw time. A missing backend or any
        // failure leaves null, and the load reruns when the config or the purchase message
        // changes.
        tickets.value = runCatching { vm.backend?.loadLuckyDrawTickets(luckyDrawId(nextLuckyDrawMillis(config.value))) }.getOrNull()
    }
    // Only this player's tickets are summed. For example, entries of 2 and 3 give 5, and unloaded
    // tickets count as 0.
    val held = tickets.value?.filter { it.uid == profile.value.uid }?.sumOf { it.count } ?: 0
    // For example, a limit of 10 with 5 held leaves 5, while 12 held is clamped to 0 instead of
    // going negative.
    val remaining = (config.value.maxTicketsPerUser - held).coerceAtLeast(0)
    ContentBox {
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp).weight(1f).verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(12.dp))
            Composables.TopBar("LUCKY DRAW", profile.value.coins, onBack)
            Spacer(Modifier.height(14.dp))
            // A disabled draw shows only the off card, with no countdown, tickets or purchase.
            if (!config.value.enabled) {
                SectionCard(ComposableContents.LUCKY_DRAW_OFF)
            } else {
                LuckyDrawCard(cfg, now)
                Spacer(Modifier.height(14.dp))
                Text(
                    "Your tickets: $held of ${config.value.maxTicketsPerUser}",
                    color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(14.dp))
                // The purchase card gets the remaining allowance and the message holder it writes
                // into, which also triggers the ticket reload above.
                SectionCard(luckyDrawTicketsCardContent(remaining, cfg, pending, message, vm))
                Spacer(Modifier.height(14.dp))
                // This card is given the config, the profile and the value 2.
                SectionCard { HomeSectionContent(config, profile, 2) }
            }
            Spacer(Modifier.height(16.dp))
            GameButton("‹  BACK", onBack, Modifier.fillMaxWidth(), AppColors.Neutral)
            Spacer(Modifier.height(16.dp))
        }
    }
}
