/*
 * Builds the composable bodies for four kinds of card: the daily mission task editor, the invite
 * milestone editor, the duel result summary and the lucky draw ticket purchase panel. Each
 * function returns a ColumnScope lambda that a caller places inside a card, so the values the
 * function receives are captured when the lambda is built. The two editor bodies render one row of
 * a MutableState list and send every edit, cycle or delete to a helper by that row's index. Every
 * helper marks the list as edited through hasChanges, and most also clear the shared message. Click
 * lambdas are wrapped in remember keyed on the values they capture, so recomposition reuses them
 * until a key changes.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads2.LevelActionTask
import app.ui.components.GameButton as ColorButton
import app.ui.util.Composables.StyledText as HeadingText
import app.ui.components.PointsIcon
import app.ui.components.PrimaryButton
import app.ui.theme.AppColors
import app.viewmodel.MainViewModel
import com.renlaro.app.data.DailyMissionTask
import com.renlaro.app.data.DuelMatch
import com.renlaro.app.data.DuelOutcome
import com.renlaro.app.data.InviteMilestone
import com.renlaro.app.data.LuckyDrawConfig
import com.renlaro.app.data.inviteMilestoneTitle
import com.renlaro.app.data.missionGameName
import com.renlaro.app.data.missionTitle
import java.util.Locale

/** Editor card content for one daily mission task. */
fun missionTaskCardContent(
    index: Int,
    task: MissionDraft,
    tasks: MutableState<List<MissionDraft>>,
    message: MutableState<String?>,
    hasChanges: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    val title = "TASK ${index + 1} \u2014 " + missionTitle(
        DailyMissionTask(
            task.id,
            task.type,
            task.count.toIntOrNull() ?: 0,
            task.reward.toIntOrNull() ?: 0,
            task.gameId,
        ),
    )
    Text(title, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(10.dp))
    Text("TASK TYPE (TAP TO CHANGE)", color = AppColors.Muted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(6.dp))
    val typeLabel = when (task.type) {
        "WATCH_ADS" -> "Watch ads"
        "WIN_LEVELS_GAME" -> "Win levels (one game)"
        else -> "Win levels (any game)"
    }.uppercase(Locale.ROOT)
    ColorButton(
        typeLabel,
        remember(task, index) { MissionRotateLambda(task, index, hasChanges, tasks, 0) },
        Modifier.fillMaxWidth(),
        AppColors.Primary,
        height = 48.dp,
    )
    if (task.type == "WIN_LEVELS_GAME") {
        // The game selector appears only when the task type is WIN_LEVELS_GAME. For the other two
        // types the card goes straight to the target field, so cycling the type away from
        // WIN_LEVELS_GAME hides this block on the next recomposition.
        Spacer(Modifier.height(10.dp))
        Text("GAME (TAP TO CHANGE)", color = AppColors.Muted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(6.dp))
        // The remember key includes the task as well as the index, so after the task changes the
        // click lambda is rebuilt and passes the new task to MissionRotateLambda instead of the
        // old one.
        ColorButton(
            missionGameName(task.gameId).uppercase(Locale.ROOT),
            remember(task, index) { MissionRotateLambda(task, index, hasChanges, tasks, 1) },
            Modifier.fillMaxWidth(),
            AppColors.Secondary,
            height = 48.dp,
        )
    }
    Spacer(Modifier.height(10.dp))
    Text(
        if (task.type == "WATCH_ADS") "ADS TO WATCH" else "LEVELS TO WIN",
        color = AppColors.Muted,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
    )
    AdminTextField(
        task.count,
        remember(index) { { value -> updateMissionTaskTarget(index, tasks, message, hasChanges, value) } },
    )
    Spacer(Modifier.height(10.dp))
    Text("REWARD (COINS)", color = AppColors.Muted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    AdminTextField(
        task.reward,
        remember(index) { { value -> updateMissionTaskReward(index, tasks, message, hasChanges, value) } },
    )
    Spacer(Modifier.height(12.dp))
    ColorButton(
        "DELETE TASK",
        remember(index) { TaskRemoveAction(index, 0, tasks, message, hasChanges) },
        Modifier.fillMaxWidth(),
        AppColors.Danger,
        height = 48.dp,
    )
}

/** Editor card content for one invite milestone. */
fun inviteMilestoneCardContent(
    index: Int,
    milestone: InviteMilestoneDraft,
    milestones: MutableState<List<InviteMilestoneDraft>>,
    message: MutableState<String?>,
    hasChanges: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    val title = "MILESTONE ${index + 1} \u2014 " + inviteMilestoneTitle(
        InviteMilestone(
            milestone.id,
            milestone.gameId,
            milestone.level.toIntOrNull() ?: 0,
            milestone.points.toIntOrNull() ?: 0,
        ),
    )
    Text(title, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(10.dp))
    Text("GAME (TAP TO CHANGE)", color = AppColors.Muted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(6.dp))
    ColorButton(
        missionGameName(milestone.gameId).uppercase(Locale.ROOT),
        remember(milestone, index) {
            LevelActionTask(milestone, index, hasChanges, message as MutableState<InviteMilestoneDraft?>, milestones)
        },
        Modifier.fillMaxWidth(),
        AppColors.Secondary,
        height = 48.dp,
    )
    Spacer(Modifier.height(10.dp))
    Text("LEVEL TO COMPLETE", color = AppColors.Muted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    AdminTextField(
        milestone.level,
        remember(index) { ItemFieldSetter(1, index, hasChanges, message, milestones) },
    )
    Spacer(Modifier.height(10.dp))
    Text("POINTS TO INVITER", color = AppColors.Muted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    AdminTextField(
        milestone.points,
        remember(index) { ItemFieldSetter(0, index, hasChanges, message, milestones) },
    )
    Spacer(Modifier.height(12.dp))
    ColorButton(
        "DELETE MILESTONE",
        remember(index) { TaskRemoveAction(index, 1, hasChanges, message, milestones) },
        Modifier.fillMaxWidth(),
        AppColors.Danger,
        height = 48.dp,
    )
}

/** Writes the typed count into the task at [index]; the tasks then count as edited. */
private fun updateMissionTaskTarget(
    index: Int,
    tasks: MutableState<List<MissionDraft>>,
    message: MutableState<String?>,
    hasChanges: MutableState<Boolean>,
    value: String,
) {
    setTasksEdited(hasChanges, true)
    message.value = null
    tasks.value = tasks.value.toMutableList().also { it[index] = it[index].copy(count = value) }
}

/** Writes the typed reward into the task at [index]; the tasks then count as edited. */
private fun updateMissionTaskReward(
    index: Int,
    tasks: MutableState<List<MissionDraft>>,
    message: MutableState<String?>,
    hasChanges: MutableState<Boolean>,
    value: String,
) {
    setTasksEdited(hasChanges, true)
    message.value = null
    tasks.value = tasks.value.toMutableList().also { it[index] = it[index].copy(reward = value) }
}

/** Result card content shown after a duel has finished. */
fun duelResultCardContent(
    outcome: DuelOutcome,
    match: DuelMatch,
    userId: String,
    pointsCredited: Int,
    onPlayAgain: () -> Unit,
): @Composable ColumnScope.() -> Unit = {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // This when is an expression over the enum with no else branch, so adding a DuelOutcome
        // constant makes this fail to compile until it gets a headline. PENDING maps to an empty
        // string, so the heading is drawn blank.
        val headline = when (outcome) {
            DuelOutcome.WIN -> "YOU WON THE DUEL!"
            DuelOutcome.LOSS -> "DUEL LOST"
            DuelOutcome.DRAW -> "DUEL DRAWN"
            DuelOutcome.REFUND -> "DUEL REFUNDED"
            DuelOutcome.PENDING -> ""
        }
        // Only WIN uses the success colour. LOSS, DRAW, REFUND and PENDING all share the accent
        // colour.
        HeadingText(headline, 24, if (outcome == DuelOutcome.WIN) AppColors.Success else AppColors.Accent)
        Spacer(Modifier.height(8.dp))
        // A negative score is shown as the text "no score". The value is typed Any so that an Int
        // or a String can be put into the summary line. For example, -1 becomes "no score", while
        // 0 is shown as "0".
        val myScore: Any = if (match.myScore(userId) >= 0) match.myScore(userId) else "no score"
        val opponentName = match.opponentName(userId)
        // The opponent's score follows the same rule: only values below zero are replaced with "no
        // score".
        val opponentScore: Any = if (match.opponentScore(userId) >= 0) match.opponentScore(userId) else "no score"
        // Both values are formatted into one centred line, with a bullet between your side and the
        // opponent's name.
        Text(
            "Your score: $myScore  \u2022  $opponentName: $opponentScore",
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        // The credited row is drawn only for a positive amount. For example, 15 shows "+15 points
        // credited", while 0 or a negative number hides the icon and the text entirely.
        if (pointsCredited > 0) {
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                PointsIcon(24)
                Spacer(Modifier.width(6.dp))
                Text(
                    "+$pointsCredited points credited",
                    color = AppColors.Success,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        Spacer(Modifier.height(14.dp))
        // The remember key is onPlayAgain, so when the caller passes a new callback the wrapper is
        // rebuilt and the button never calls an older one.
        PrimaryButton(
            "PLAY ANOTHER DUEL",
            remember(onPlayAgain) { { onPlayAgain() } },
            Modifier.fillMaxWidth(),
        )
    }
}

/** Lucky draw card content for buying tickets; [remainingTickets] is how many more tickets may be bought. */
fun luckyDrawTicketsCardContent(
    remainingTickets: Int,
    config: MutableState<LuckyDrawConfig>,
    pendingPurchase: MutableState<String?>,
    message: MutableState<String?>,
    viewModel: MainViewModel,
): @Composable ColumnScope.() -> Unit = {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        HeadingText("GET YOUR TICKETS", 20, AppColors.Accent)
        Spacer(Modifier.height(6.dp))
        // Both prices are read from config.value inside the lambda, so a change to the config
        // recomposes them. For example, a price of 20 with 7 tickets remaining gives "5 tickets =
        // 100 pts, max = 140 pts".
        val fiveTicketsPrice = config.value.ticketPrice * 5
        val ticketPrice = config.value.ticketPrice
        // The Int values are joined to the text with string concatenation. The max figure is
        // worked out inline as the unit price times remainingTickets.
        Text(
            "Every ticket is one chance to win. More tickets, more chances! 5 tickets = " +
                fiveTicketsPrice + " pts, max = " + ticketPrice * remainingTickets + " pts.",
            color = AppColors.TextSecondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(14.dp))
        // The three buttons share the row with equal weight, so they always split the width
        // evenly.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Each button is enabled only while pendingPurchase is null and enough tickets remain.
            // Any pending purchase therefore disables all three at once.
            PrimaryButton(
                "1 TICKET",
                remember(viewModel) { { viewModel.buyTickets(1, message) } },
                Modifier.weight(1f),
                pendingPurchase.value == null && remainingTickets >= 1,
            )
            // This button needs at least five tickets remaining. With 3 remaining, "1 TICKET" and
            // "MAX (3)" are enabled but this one is disabled.
            PrimaryButton(
                "5 TICKETS",
                remember(viewModel) { { viewModel.buyTickets(5, message) } },
                Modifier.weight(1f),
                pendingPurchase.value == null && remainingTickets >= 5,
            )
            // remainingTickets is part of the remember key. Without it, the lambda would keep
            // buying the count captured the first time the card was composed.
            PrimaryButton(
                "MAX ($remainingTickets)",
                remember(viewModel, remainingTickets) { { viewModel.buyTickets(remainingTickets, message) } },
                Modifier.weight(1f),
                pendingPurchase.value == null && remainingTickets > 0,
            )
        }
        // When no tickets remain, all three buttons are already disabled, and this success note
        // explains why.
        if (remainingTickets == 0) {
            Spacer(Modifier.height(10.dp))
            Text(
                "You hold the maximum tickets for this draw. Good luck!",
                color = AppColors.Success,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
        }
        // The message is copied into a local first because a MutableState's value cannot be
        // smart-cast. The null check then lets Text receive a non-null String.
        val value = message.value
        if (value != null) {
            Spacer(Modifier.height(12.dp))
            Text(
                value,
                color = AppColors.Accent,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
        }
    }
}
