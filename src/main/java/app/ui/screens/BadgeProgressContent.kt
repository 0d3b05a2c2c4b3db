/*
 * Shows how many achievement badges are earned, as a count label, an explanatory note and a
 * progress bar. earnedCount comes from the caller. The total is always ACHIEVEMENTS.size, so the
 * label and the bar use the same denominator. The function is declared on ColumnScope, so it can
 * only be called inside a Column.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renlaro.app.data.ACHIEVEMENTS
import app.ui.theme.AppColors
import app.ui.util.Composables.StyledText

@Composable
fun ColumnScope.BadgeProgressContent(earnedCount: Int) {
    // The nested Column centers its children horizontally, whatever alignment the parent column
    // uses.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val totalBadges = ACHIEVEMENTS.size
        StyledText(text = "$earnedCount / $totalBadges BADGES", fontSize = 24, color = AppColors.Accent)
        Spacer(modifier = Modifier.height(6.dp))

        Text(
            text = "Complete challenges to earn badges and bonus coins. Every badge pays its coins once.",
            color = AppColors.TextSecondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(12.dp))

        // This box is the track, and the inner fill is sized as a fraction of its width. With 3 of
        // 12 badges, the fill covers 0.25 of the track. With 0 earned it still covers 0.02, and
        // counts above the total are clamped to 1.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(16.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(AppColors.ProgressTrack)
                    .border(2.dp, AppColors.Accent.copy(alpha = 0.6f), RoundedCornerShape(8.dp)),
        ) {
            // Filled part of the bar, never thinner than 2% so it stays visible
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth((earnedCount.toFloat() / ACHIEVEMENTS.size).coerceIn(0.02f, 1f))
                        .height(16.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(AppColors.ProgressFill),
            )
        }
    }
}
