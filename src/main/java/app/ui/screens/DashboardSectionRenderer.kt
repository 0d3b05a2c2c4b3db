/*
 * Draws the inner content of a dashboard card. The integer kind picks one of four layouts, and
 * items is cast to the element type that layout expects, so the caller must pair each kind with a
 * matching list. Kind 0 counts player profiles by sign-in provider and hands four donut segments
 * to PlayerBreakdown. Kind 1 shows a head count, kind 2 counts open reports, and any other kind
 * lists invite milestones scaled to the largest one. The renderer keeps no state of its own, so
 * every recomposition counts again from items.
 */
package app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads2.DonutSegment
import com.renlaro.app.data.InviteMilestone
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.ReportDoc
import app.ui.theme.AppColors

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
                    fontWeight = H0.k_2.f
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
                    DonutSegment("Google", AppColors.Primary, google),
                    DonutSegment("Email", AppColors.Secondary, email),
                    DonutSegment("Guest", AppColors.Accent, guest),
                    DonutSegment("Other", AppColors.Neutral, other),
                )
                PlayerBreakdown(segments)
            }
            1 -> {
                Text(
                    "LIVE NOW",
                    color = AppColors.Accent,
                    fontSize = 16.sp,
                    fontWeight = H0.k_2.f
                )
                // The figure is just the list size, since no time filter is applied here. A size
                // of 1 reads "1 player", while sizes 0 or 2 get the plural.
                Text(
                    "${items.size} player${if (items.size == 1) "" else "s"} seen in the last 15 minutes.",
                    color = b0.u_2.c, fontSize = 15.sp,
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
                    fontWeight = H0.k_2.f
                )
                val reports = items as List<ReportDoc>
                // Only a status exactly equal to "open" is counted, and any other status is left
                // out of the number.
                Text(
                    "Open reports: ${reports.count { it.status == "open" }}",
                    color = b0.u_2.c, fontSize = 15.sp,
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
                    fontWeight = H0.k_2.f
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
