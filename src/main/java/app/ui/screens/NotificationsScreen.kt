/*
 * The notifications route: the latest app notifications.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.GameButton
import app.ui.components.SectionCard
import app.ui.theme.AppColors
import app.ui.util.Composables
import app.ui.util.ContentBox
import app.viewmodel.MainViewModel
import com.renlaro.app.data.AppNotification

/** The notifications inbox: the latest app notifications, newest first. */
@Composable
fun NotificationsScreen(vm: MainViewModel, onBack: () -> Unit) {
    // The profile is used here only for the coins in the top bar.
    val profile = vm.profileState.collectAsState()
    // Null means the load has not finished, which shows "Loading…".
    val notifications = remember { mutableStateOf<List<AppNotification>?>(null) }
    // Any failure becomes an empty list, so a failed load shows the same empty card as an inbox
    // with nothing in it.
    LaunchedEffect(vm) { notifications.value = runCatching { vm.loadNotifications() }.getOrDefault(emptyList()) }
    ContentBox {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp).weight(1f).verticalScroll(rememberScrollState())) {
            Spacer(Modifier.height(12.dp))
            Composables.TopBar("NOTIFICATIONS", profile.value.coins, onBack)
            Spacer(Modifier.height(14.dp))
            // The list is read once so that the null and empty checks and the iteration below all
            // see the same value.
            val list = notifications.value
            when {
                list == null -> Text("Loading…", color = AppColors.TextMuted, fontSize = 14.sp)
                // An empty result gets a card instead of no content at all.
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
                        // The title is set in bold white above the body, which uses the secondary
                        // colour.
                        Text(n.title, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        Text(n.body, color = AppColors.TextSecondary, fontSize = 13.sp)
                    }
                    // Each notification card is followed by its own gap, including the last one
                    // before the back button.
                    Spacer(Modifier.height(10.dp))
                }
            }
            // This gap is added after every state, whether loading, empty or filled.
            Spacer(Modifier.height(16.dp))
            GameButton("‹  BACK", onBack, Modifier.fillMaxWidth(), AppColors.Neutral)
            Spacer(Modifier.height(16.dp))
        }
    }
}
