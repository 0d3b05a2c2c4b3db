/*
 * Renders the lucky-draw card from two states: the draw config and home, a time in milliseconds.
 * The countdown is worked out again on every composition from both, so it advances only as often
 * as the caller updates home.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renlaro.app.data.LuckyDrawConfig
import com.renlaro.app.data.formatCountdownLong
import com.renlaro.app.data.hourLabel
import com.renlaro.app.data.luckyDrawDayName
import com.renlaro.app.data.nextLuckyDrawMillis
import app.ui.components.LuckyDrawIcon as CardIcon
import app.ui.theme.AppColors

/** The lucky-draw card: prize, draw time and a live countdown. */
@Composable
fun LuckyDrawCard(
    state: MutableState<LuckyDrawConfig>,
    home: MutableState<Long>
) {
    // Clip comes before background so the gradient follows the rounded corners. The border reuses
    // the same 24dp shape, and padding comes last so the content sits inside the border.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(Brush.verticalGradient(listOf(Color(0xFFB8860B), Color(0xFF7A4D00))))
            .border(3.dp, AppColors.Accent, RoundedCornerShape(24.dp))
            .padding(18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CardIcon(60)
        Spacer(Modifier.height(6.dp))
        Text(
            "WIN ${state.value.prize} POINTS",
            color = Color.White,
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold
        )
        // Day and hour go through shared formatting helpers, and the suffix labels drawHourPkt as
        // Pakistan time rather than the device's zone.
        Text(
            "Draw every ${luckyDrawDayName(state.value.drawDayOfWeek)}" +
                " at ${hourLabel(state.value.drawHourPkt)} (Pakistan time)",
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(10.dp))
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(AppColors.PanelBackground)
                .border(2.dp, AppColors.Accent, RoundedCornerShape(20.dp))
                .padding(horizontal = 16.dp, vertical = 7.dp)
        ) {
            val config = state.value
            // Remaining time is the next draw instant minus home, both in milliseconds; for
            // example, a draw at home + 90,000 passes 90,000 to formatCountdownLong.
            Text(
                "NEXT DRAW IN ${
                    formatCountdownLong(
                        nextLuckyDrawMillis(config, home.value) - home.value
                    )
                }",
                color = AppColors.Accent,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
