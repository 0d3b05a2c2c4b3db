/*
 * The seven-day reward track of the daily gift: one small card per day with its reward. Days
 * before the current one show a check mark, the current day is highlighted while its claim is
 * open, and later days are dimmed.
 */
package app.ui.gift

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private val TrackGold = Color(0xFFFFC83D)

/**
 * rewards holds the coins for day 1 to 7; streak is the player's current streak; canClaim says
 * whether today's gift is still open; day is today's day in the cycle, starting at 1.
 */
@Composable
fun DailyGiftTrack(rewards: List<Int>, streak: Int, canClaim: Boolean, day: Int) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        for (i in 0 until 7) {
            val dayNumber = i + 1
            // Today counts as done once its claim is no longer open.
            val done = dayNumber < day || (!canClaim && dayNumber == day && streak > 0)
            val current = canClaim && dayNumber == day
            val background = when {
                current -> TrackGold
                done -> Color.White.copy(alpha = 0.25f)
                else -> Color.Black.copy(alpha = 0.25f)
            }
            Column(
                Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(background)
                    .border(2.dp, if (current) Color.White else Color.Transparent, RoundedCornerShape(10.dp))
                    .padding(vertical = 6.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("DAY $dayNumber", color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.Bold)
                if (done) {
                    Icon(Icons.Filled.Check, null, Modifier.size(16.dp), tint = Color.White)
                } else {
                    Text(
                        "${rewards.getOrNull(i) ?: 0}",
                        color = if (current) Color.Black else Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}
