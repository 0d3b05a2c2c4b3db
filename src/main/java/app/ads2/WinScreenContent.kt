/*
 * Supplies composable content for three screens picked by kind, with data holding a different type
 * in each. Kind 0 takes an onClick lambda for a confirm button, kind 1 a reward list shown inside
 * ScreenFrame, and any other kind an Int state holding the coins won. Each kind needs its matching
 * data type, because the casts fail otherwise.
 */
package app.ads2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.RewardList
import rewards.RewardUsageTracker
import app.ui.theme.ButtonColor
import app.ui.theme.CoinText
import app.ui.theme.Gold
import app.ui.theme.MutedText
import app.ui.components.CoinIcon
import app.ui.components.SectionCard as ScreenFrame
import app.ui.components.TitleText
import app.ui.util.Composables.ConfettiEffect as CelebrationHeader

class WinScreenContent(
    private val data: Any?,
    private val kind: Int
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                Button(
                    onClick = data as () -> Unit,
                    colors = ButtonDefaults.buttonColors(containerColor = ButtonColor),
                    content = SpinComposables.confirmContent
                )
            }
            1 -> {
                // Only the outer List type is checked, and the elements go to RewardList as they
                // are.
                val list = data as List<*>
                ScreenFrame {
                    RewardList(list)
                }
            }
            else -> {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The celebration header fills a 60 dp strip across the full width, above the
                    // title.
                    CelebrationHeader(Modifier.fillMaxWidth().height(60.dp))
                    TitleText("YOU WON!", 30, Gold)
                    Spacer(Modifier.height(6.dp))
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(20.dp))
                            .background(Gold)
                            .padding(horizontal = 20.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CoinIcon(24)
                        Spacer(Modifier.width(8.dp))
                        RewardUsageTracker.items
                        Text(
                            text = "+" + (data as MutableState<Int>).value + " COINS",
                            color = CoinText,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(Modifier.height(6.dp))
                    Text(
                        text = "Come back tomorrow for your next free spin.",
                        color = MutedText,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

// Label of the confirm button.
private object SpinComposables {
    val confirmContent: @Composable RowScope.() -> Unit = { Text("CLAIM", fontWeight = FontWeight.Bold) }
}
