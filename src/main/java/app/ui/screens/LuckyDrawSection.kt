/*
 * Renders two stateless cards inside SectionCard: a weekly lucky draw summary built from a
 * LuckyDrawConfig and a ticket count, and a weekly tournament panel built from a TournamentConfig
 * and a caller-supplied time. Neither composable reads a clock or loads data itself. The displayed
 * countdown, ticket count and last result change only when the caller recomposes with new
 * arguments.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renlaro.app.data.LuckyDrawConfig
import com.renlaro.app.data.TournamentConfig
import com.renlaro.app.data.formatCountdownLong
import com.renlaro.app.data.hourLabel
import com.renlaro.app.data.luckyDrawDayName
import com.renlaro.app.data.tournamentWeekEndsAtMillis
import app.ui.util.Composables.StyledText
import app.ui.theme.AppColors
import app.ui.components.SectionCard
import app.ui.components.CoinIcon
import app.ui.components.TournamentIcon
import app.ui.util.StarIcon

@Composable
fun LuckyDrawSection(
    cfg: LuckyDrawConfig,
    tickets: Int?,
) {
    SectionCard {
        Text("LUCKY DRAW", color = AppColors.Primary, fontSize = 16f.sp, fontWeight = FontWeight.Bold)
        Text(
            "Weekly draw. Players buy tickets with points; one ticket wins the prize. " +
                "The draw runs automatically when you open the app after the draw time — " +
                "the winner is credited and the result shows to everyone.",
            color = AppColors.TextSecondary, fontSize = 13f.sp,
        )
        Spacer(Modifier.height(8.dp))
        // Ticket count is still loading while null.
        val sold = tickets?.toString() ?: "…"
        // The draw day and hour come straight from the config through the shared formatting
        // helpers, so this line always shows the configured schedule rather than a computed date.
        Text(
            "Next draw: ${luckyDrawDayName(cfg.drawDayOfWeek)} ${hourLabel(cfg.drawHourPkt)} PKT  •  " +
                "Tickets sold for it: $sold",
            color = Color.White, fontSize = 13f.sp, fontWeight = FontWeight.SemiBold,
        )
        // The order of the checks matters. A blank lastDrawId means no draw has run, so it is
        // tested first. Only when a draw id exists is a blank lastWinnerUid read as a draw with no
        // tickets. Any other case shows the winner's name, prize and ticket share, for example 4
        // of 20 tickets.
        val last = when {
            cfg.lastDrawId.isBlank() -> "Last draw: none yet."
            cfg.lastWinnerUid.isBlank() -> "Last draw: no tickets, no prize paid."
            else -> "Last winner: ${cfg.lastWinnerName} won ${cfg.lastWinnerPrize} points " +
                "(${cfg.lastWinnerTickets} of ${cfg.lastTotalTickets} tickets)."
        }
        Text(last, color = AppColors.TextPrimary, fontSize = 13f.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
fun TournamentSection(cfg: TournamentConfig, nowMs: Long) {
    SectionCard {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            TournamentIcon(64)
            Spacer(Modifier.height(6.dp))
            StyledText("WEEKLY TOURNAMENT", 25, AppColors.Primary)
            Spacer(Modifier.height(6.dp))
            // Only strictly positive prize entries are counted, so a list like 500, 300, 100, 0
            // gives "Top 3". The count does not require the positive entries to be at the front of
            // the list.
            val topplayers = cfg.prizes.count { it > 0 }
            Text(
                "Earn the most coins from level wins this week to climb the ranking. Top " +
                    topplayers + " players win prizes!",
                color = AppColors.TextPrimary, fontSize = 13f.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(12.dp))
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(AppColors.PanelBackground)
                    .border(2.dp, AppColors.Primary, RoundedCornerShape(20.dp))
                    .padding(bottom = 16.dp),
            ) {
                // The remaining time is the week's end, computed from the same nowMs, minus nowMs.
                // Passing an unchanged nowMs keeps the countdown frozen.
                val left = tournamentWeekEndsAtMillis(nowMs) - nowMs
                Text("WEEK ENDS IN ${formatCountdownLong(left)}", color = AppColors.Primary, fontSize = 15f.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Exactly three podium columns are always drawn, whatever the size of the prizes
                // list. Each column takes an equal share of the row through weight(1f).
                for (place in 1..3) {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(16.dp))
                            .background(AppColors.CardBackground)
                            .border(
                                2.dp,
                                if (place == 1) AppColors.Primary else AppColors.CardBorder,
                                RoundedCornerShape(16.dp),
                            )
                            .padding(vertical = 10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        if (place == 1) StarIcon(26.dp)
                        Text("#$place", color = AppColors.Primary, fontSize = 15f.sp, fontWeight = FontWeight.Bold)
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            CoinIcon(16.dp)
                            Spacer(Modifier.width(4.dp))
                            // getOrNull falls back to 0 when the list is shorter than the place.
                            // For example, prizes holding only 500 shows 500, 0 and 0 for places
                            // one to three.
                            val reward = cfg.prizes.getOrNull(place - 1) ?: 0
                            Text("$reward", color = Color.White, fontSize = 15f.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
    }
}
