/*
 * Renders the daily missions panel inside a parent Column: a scrollable area that takes the
 * remaining height and holds a header card, one card per configured task, a finish-all bonus card
 * and a back button. Task cards are built from missionsConfigState and drawn by ListItemCompose
 * together with the claim progress in state. The bonus card counts claimed missions with
 * claimedMissionCount and chooses its button from state.finishAllClaimed and
 * canClaimFinishAllBonus. Callbacks are wrapped in remember so recompositions reuse the same
 * lambda until its keys change.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.util.StarIcon as BonusIcon
import app.ui.util.Composables.ScoreBadge as CoinCounter
import app.ui.components.GameButton
import app.ui.theme.AppColors as Colors
import app.ui.theme.titleTextStyle
import androidx.lifecycle.viewModelScope
import android.app.Activity
import app.ads.AdManager
import app.ads2.AdFailureHandler
import app.viewmodel.MainViewModel
import app.viewmodel.claimFinishAllBonus
import kotlinx.coroutines.launch
import com.renlaro.app.data.pktDateString
import com.renlaro.app.data.recordMissionAdWatch
import com.renlaro.app.data.DailyMissionState
import com.renlaro.app.data.DailyMissionTask
import com.renlaro.app.data.DailyMissionsConfig
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.canClaimFinishAllBonus
import com.renlaro.app.data.claimedMissionCount
import com.renlaro.app.data.MISSION_TYPE_WATCH_ADS
import com.renlaro.app.data.isMissionClaimed
import com.renlaro.app.data.isMissionComplete
import com.renlaro.app.data.missionProgress
import com.renlaro.app.data.missionTitle

@Composable
fun ColumnScope.DailyMissionsContent(
    onBack: () -> Unit,
    resetTime: String,
    state: DailyMissionState,
    context: Context,
    viewModel: MainViewModel,
    onClaimMission: (DailyMissionTask) -> Unit,
    playerId: String,
    profileState: State<PlayerProfile>,
    missionsConfigState: State<DailyMissionsConfig>,
    coinsState: MutableState<Int>
) {
    // weight(1f) is only available through the ColumnScope receiver; it bounds this column to the
    // parent's leftover height so verticalScroll has a fixed viewport, and padding placed before
    // verticalScroll stays outside the scrolling content.
    Column(Modifier.fillMaxWidth().padding(16.dp).verticalScroll(rememberScrollState()).weight(1f)) {
        // clip comes before background so the gradient is cut to the rounded corners, and the
        // border is drawn with the same 28dp shape so the two outlines line up.
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(28.dp))
                .background(Brush.verticalGradient(listOf(Colors.primary, Colors.primaryVariant)))
                .border(3.dp, Colors.accent, RoundedCornerShape(28.dp))
                .padding(16.dp)
        ) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Reading profileState.value here makes this composable recompose whenever the
                // profile, and so the coin total, is replaced.
                CoinCounter(profileState.value.coins)
                Spacer(Modifier.weight(1f))
                Box(
                    Modifier
                        .size(42.dp)
                        .clip(CircleShape)
                        .background(Colors.closeButton)
                        .border(3.dp, Color.White.copy(alpha = 0.7f), CircleShape)
                        .clickable(onClick = remember(onBack) { { onBack() } }),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(Icons.Default.Close, "Close", Modifier.size(20.dp), tint = Color.White)
                }
            }
            Spacer(Modifier.height(6.dp))
            Text(
                "DAILY MISSIONS",
                Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = titleTextStyle(32, Colors.title)
            )
            Spacer(Modifier.height(4.dp))
            Text(
                "NEW MISSIONS IN $resetTime",
                Modifier.fillMaxWidth(),
                color = Colors.accent,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(16.dp))
            missionsConfigState.value.tasks.forEachIndexed { index, task ->
                // Card colours cycle through four theme colours
                val color = when (index % 4) { 0 -> Colors.primary; 1 -> Colors.secondary; 2 -> Colors.tertiary; else -> Colors.surface }
                // Its keys are context and viewModel because only those are captured; the task
                // itself plays no part in this call: an ad mission counts every watched ad.
                val onClaim: () -> Unit = remember(context, viewModel) { { watchMissionAd(context, viewModel) } }
                // Keyed on both onClaimMission and task so each row's lambda always hands its own
                // task to the caller.
                val onClaimTask: () -> Unit = remember(onClaimMission, task) { { onClaimMission(task) } }
                // PLAY also hands the task to the caller, which opens the mission's game.
                val onStart: () -> Unit = remember(onClaimMission, task) { { onClaimMission(task) } }
                // Arguments are passed positionally in the order task, state, colour, onClaim,
                // onClaimTask, onStart.
                ListItemCompose(task, state, color, onClaim, onClaimTask, onStart)
                Spacer(Modifier.height(12.dp))
            }
            // Both values are recomputed on every recomposition from the current config and state,
            // and only the finish-all check takes playerId.
            val claimedMissionCount = claimedMissionCount(missionsConfigState.value, state)
            val canClaimFinishAll = canClaimFinishAllBonus(missionsConfigState.value, state, playerId)

            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(Brush.verticalGradient(listOf(Colors.bonusStart, Colors.bonusEnd)))
                    .border(3.dp, Colors.bonusBorder, RoundedCornerShape(20.dp))
                    .padding(14.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    BonusIcon(56.dp)
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Text(
                            "FINISH ALL ${missionsConfigState.value.tasks.size} MISSIONS",
                            color = Colors.bonusText,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            "BONUS +${missionsConfigState.value.finishAllBonus} COINS  \u2022  ${claimedMissionCount} / ${missionsConfigState.value.tasks.size}",
                            color = Colors.bonusText.copy(alpha = 0.75f),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                Spacer(Modifier.height(10.dp))

                // The claimed check comes first, so an already claimed bonus shows the disabled
                // label even when canClaimFinishAll is still true.
                if (state.finishAllClaimed) {
                    // GameButton needs an onClick, so a remembered no-op stands in while the
                    // button is disabled.
                    val onClaimBonus: () -> Unit = remember { {} }
                    GameButton("BONUS CLAIMED", onClaimBonus, Modifier.fillMaxWidth(), Colors.claim, enabled = false, height = 48.dp)
                } else if (canClaimFinishAll) {
                    val claimText = "CLAIM +${missionsConfigState.value.finishAllBonus}"
                    // Keyed only on viewModel, the only value the lambda captures.
                    val onClaimAll: () -> Unit = remember(viewModel) { { viewModel.viewModelScope.launch { viewModel.claimFinishAllBonus() } } }
                    GameButton(claimText, onClaimAll, Modifier.fillMaxWidth(), Colors.claim, height = 48.dp, highlighted = true)
                } else {
                    val onLocked: () -> Unit = remember { {} }
                    // Shown whenever the bonus is neither claimed nor claimable, disabled and
                    // marked with a lock icon.
                    GameButton(
                        "LOCKED",
                        onLocked,
                        Modifier.fillMaxWidth(),
                        Colors.primary,
                        enabled = false,
                        height = 48.dp,
                        icon = { Icon(Icons.Default.Lock, contentDescription = null) }
                    )
                }
            }
        }

        Spacer(Modifier.height(16.dp))
        // Calls onBack directly, the same action as the close button in the header.
        GameButton("\u2039  BACK", onBack, Modifier.fillMaxWidth(), Colors.primary)
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * One mission card: title, progress and reward on the task's colour, and one button chosen from
 * the progress in state. A claimed task shows CLAIMED, a finished one CLAIM (onClaimTask), an
 * unfinished ad mission WATCH AD (onClaim) and any other unfinished mission PLAY (onStart).
 */
@JvmName("dailyMissionCard")
@Composable
fun ListItemCompose(
    task: DailyMissionTask,
    state: DailyMissionState,
    color: Color,
    onClaim: () -> Unit,
    onClaimTask: () -> Unit,
    onStart: () -> Unit
) {
    val progress = missionProgress(task, state).coerceAtMost(task.count)
    val claimed = isMissionClaimed(task, state)
    val complete = isMissionComplete(task, state)
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(color)
            .border(3.dp, Color.White.copy(alpha = 0.35f), RoundedCornerShape(20.dp))
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(missionTitle(task), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(4.dp))
            Text("$progress / ${task.count}  \u2022  +${task.rewardCoins} COINS", color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.width(10.dp))
        Box(Modifier.width(110.dp)) {
            when {
                claimed -> GameButton("CLAIMED", {}, Modifier.fillMaxWidth(), Colors.claim, enabled = false, height = 44.dp)
                complete -> GameButton("CLAIM", onClaimTask, Modifier.fillMaxWidth(), Colors.claim, height = 44.dp, highlighted = true)
                task.type == MISSION_TYPE_WATCH_ADS -> GameButton("WATCH AD", onClaim, Modifier.fillMaxWidth(), Colors.accent, height = 44.dp)
                else -> GameButton("PLAY", onStart, Modifier.fillMaxWidth(), Colors.accent, height = 44.dp)
            }
        }
    }
}

/**
 * Shows a rewarded ad for an ad mission; a fully watched ad counts one ad in today's mission
 * progress. Without an Activity, or when no ad can be shown, the player gets a message.
 */
private fun watchMissionAd(context: Context, viewModel: MainViewModel) {
    val activity = context as? Activity
    if (activity == null) {
        viewModel.showMessage("Ads are not available right now. Try again in a moment.")
        return
    }
    AdManager.showRewardedAd(
        activity,
        {
            viewModel.viewModelScope.launch {
                viewModel.localStore.updateDailyMissionState { recordMissionAdWatch(this, pktDateString()) }
            }
        },
        AdFailureHandler(
            0,
            { viewModel.showMessage("No ad is available right now. Try again in a moment.") },
            { message: String -> viewModel.showMessage(message) }
        )
    )
}
