/*
 * Draws one of two admin sections into the caller's column, chosen by kind. 0 reads the shared
 * state as withdrawal requests and shows status tallies with a payout note. Any other value treats
 * the same state as seven reward strings edited through input fields, so the caller must pair each
 * kind with the matching list type.
 */
package app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renlaro.app.data.WithdrawalRequest
import app.ui.theme.AppColors

@Suppress("UNCHECKED_CAST")
@Composable
fun ColumnScope.RewardsSectionContent(
    kind: Int,
    requestsState: MutableState<*>
) {
    when (kind) {
        0 -> {
            // The cast checks only that the value is a List; a wrong element type fails later,
            // when status is read.
            val rows = requestsState.value as List<WithdrawalRequest>
            // Statuses are matched exactly, so other values count nowhere: requests marked
            // pending, approved and paid give tallies of 1, 1 and 0.
            val pending = rows.count { it.status == "pending" }
            val approved = rows.count { it.status == "approved" }
            val rejected = rows.count { it.status == "rejected" }
            Text(
                "CASH OUT REQUESTS",
                color = AppColors.Accent,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                "Pending: $pending  •  Approved: $approved  •  Rejected: $rejected",
                color = Color.White,
                fontSize = 15.sp
            )
            Spacer(Modifier.height(6.dp))
            Text(
                "Approve only after you have paid the amount out by hand —" +
                    " the app never moves real money. A rejection refunds the" +
                    " points to the player at once.",
                color = AppColors.TextMuted,
                fontSize = 13.sp
            )
        }
        else -> {
            // Seven daily reward inputs, one per day.
            val rewardsState = requestsState as MutableState<List<String>>
            for (day in 0..6) {
                Text(
                    "DAY ${day + 1} REWARD (COINS)",
                    color = AppColors.TextMuted,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // Keyed on day so each field keeps one handler across recompositions. At call time
                // it copies the current list, replaces only that slot and assigns a new list, so
                // the state registers a change.
                val onValueChange = remember(day) {
                    { value: String ->
                        rewardsState.value = rewardsState.value.toMutableList().also { it[day] = value }
                    }
                }
                // The list needs at least seven entries, or this index throws on the missing day.
                AdminTextField(rewardsState.value[day], onValueChange)
                if (day < 6) {
                    Spacer(Modifier.height(10.dp))
                }
            }
        }
    }
}
