/*
 * The daily gift route: today's reward on the seven-day track and the claim.
 */
package app.ui.screens

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.GameButton
import app.ui.theme.AppColors
import app.ui.util.ContentBox
import app.viewmodel.MainViewModel
import java.time.LocalDate

/** The daily gift: today's reward on the seven-day track and the claim. */
@Composable
fun DailyGiftScreen(vm: MainViewModel, onBack: () -> Unit) {
    val profile = vm.profileState.collectAsState()
    val rewards = vm.dailyCheckInRewardsState.collectAsState()
    val today = vm.localStore.today()
    val p = profile.value
    val canClaim = p.lastDailyGiftDate != today
    // The day a claim gives: the streak continues only from yesterday's claim. After today's
    // claim the track stays on the day just claimed.
    val day = when {
        !canClaim -> ((p.dailyGiftStreak - 1).coerceAtLeast(0) % 7) + 1
        p.lastDailyGiftDate == LocalDate.now().minusDays(1).toString() -> (p.dailyGiftStreak % 7) + 1
        else -> 1
    }
    val pending = remember { mutableStateOf<Int?>(null) }
    val bonus = remember { mutableStateOf<Int?>(null) }
    val result = remember { mutableStateOf(false) }
    // The claimed amount pops in once the claim has finished.
    val scale = animateFloatAsState(if (bonus.value != null) 1f else 0.3f, spring(dampingRatio = 0.5f), label = "giftScale")
    val content = RewardsContentLambda(canClaim, day, onBack, vm, profile, rewards, bonus, scale, pending, result)
    ContentBox {
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp).weight(1f).verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            content(this)
            Spacer(Modifier.height(16.dp))
            GameButton("‹  BACK", onBack, Modifier.fillMaxWidth(), AppColors.Neutral)
            Spacer(Modifier.height(16.dp))
        }
    }
}
