/*
 * Draws the inner content of a dashboard card. The integer kind picks one of four layouts, and
 * items is cast to the element type that layout expects, so the caller must pair each kind with a
 * matching list. Kind 0 counts player profiles by sign-in provider and hands four donut segments
 * to PlayerBreakdownChart. Kind 1 shows a head count, kind 2 counts open reports, and any other kind
 * lists invite milestones scaled to the largest one. The renderer keeps no state of its own, so
 * every recomposition counts again from items.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads2.DonutSegment
import com.renlaro.app.data.InviteMilestone
import com.renlaro.app.data.inviteMilestoneTitle
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.ReportDoc
import app.ui.theme.AppColors
import app.ui.util.PlayerBreakdownChart

/** Renders the body of one dashboard section card; [kind] selects the section and
 *  [items] holds the values that section shows. */
internal class DashboardSectionRenderer(
    private val kind: Int,
    private val items: List<Any?>,
) {

    /**
     * The casts below are unchecked because items is typed List<Any?>, and the scope parameter is
     * never read inside the body.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    @Composable
    operator fun invoke(scope: ColumnScope) {
        val kind = this.kind
        val items = this.items
        // Only 0, 1 and 2 are matched. Every other value, including negatives, falls through to
        // the invite-milestone layout.
        when (kind) {
            0 -> {
                Text(
                    "WHERE PLAYERS COME FROM",
                    color = AppColors.Accent,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(8.dp))
                // Generic types are erased at runtime, so this cast always succeeds. A wrong
                // element type shows up as a ClassCastException only when authProvider is read.
                val profiles = items as List<PlayerProfile>
                val google = profiles.count { it.authProvider == "google" }
                val email = profiles.count { it.authProvider == "email" }
                val guest = profiles.count { it.authProvider == "guest" }
                // Other takes every value outside the three exact strings, so letter case matters:
                // the providers google, Google and apple give Google 1 and Other 2.
                val other = profiles.count {
                    it.authProvider != "google" && it.authProvider != "email" && it.authProvider != "guest"
                }
                // Segment order and colours are fixed, and segments with a zero count are still
                // passed on.
                val segments = listOf(
                    DonutSegment("Google", google, AppColors.Primary),
                    DonutSegment("Email", email, AppColors.Secondary),
                    DonutSegment("Guest", guest, AppColors.Accent),
                    DonutSegment("Other", other, AppColors.Neutral),
                )
                PlayerBreakdownChart(segments)
            }
            1 -> {
                Text(
                    "LIVE NOW",
                    color = AppColors.Accent,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                // The figure is just the list size, since no time filter is applied here. A size
                // of 1 reads "1 player", while sizes 0 or 2 get the plural.
                Text(
                    "${items.size} player${if (items.size == 1) "" else "s"} seen in the last 15 minutes.",
                    color = Color.White, fontSize = 15.sp,
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    "Live presence is counted from each player's last activity. Real-time presence needs Realtime DB — until then this is the honest 15-minute window.",
                    color = AppColors.Muted, fontSize = 13.sp,
                )
            }
            2 -> {
                Text(
                    "REPORTS & BANS",
                    color = AppColors.Accent,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                val reports = items as List<ReportDoc>
                // Only a status exactly equal to "open" is counted, and any other status is left
                // out of the number.
                Text(
                    "Open reports: ${reports.count { it.status == "open" }}",
                    color = Color.White, fontSize = 15.sp,
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    "Bans are applied from the Firebase console. Reports filed by players appear here.",
                    color = AppColors.Muted, fontSize = 13.sp,
                )
            }
            else -> {
                Text(
                    "INVITE MILESTONES",
                    color = AppColors.Accent,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(10.dp))
                val milestones = items as List<InviteMilestone>
                // This empty branch is required because maxOf throws NoSuchElementException on an
                // empty list.
                if (milestones.isEmpty()) {
                    Text(
                        "No invite milestones are active right now.",
                        color = AppColors.Muted,
                        fontSize = 14.sp
                    )
                } else {
                    // Each row is scaled against the largest milestone.
                    val maxPoints = milestones.maxOf { it.points }
                    milestones.forEachIndexed { index, m ->
                        MilestoneRow(m, maxPoints)
                        // Spacers go only between rows, so three milestones get two 12dp gaps and
                        // no trailing one.
                        if (index < milestones.lastIndex) {
                            Spacer(Modifier.height(12.dp))
                        }
                    }
                    Spacer(Modifier.height(10.dp))
                    Text(
                        "Each milestone pays once per invited friend.",
                        color = AppColors.Muted,
                        fontSize = 13.sp
                    )
                }
            }
        }
    }
}

/** One invite milestone: its title over a bar as long as its share of [maxPoints]. */
@Composable
fun MilestoneRow(milestone: InviteMilestone, maxPoints: Int) {
    Column(Modifier.fillMaxWidth()) {
        Text(inviteMilestoneTitle(milestone), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(4.dp))
        Box(
            Modifier
                .fillMaxWidth()
                .height(8.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(AppColors.Neutral.copy(alpha = 0.3f)),
        ) {
            val share = if (maxPoints > 0) milestone.points.toFloat() / maxPoints else 0f
            Box(Modifier.fillMaxWidth(share.coerceIn(0f, 1f)).fillMaxHeight().background(AppColors.Accent))
        }
    }
}
