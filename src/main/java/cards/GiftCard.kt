/*
 * A clickable rounded card painted with a game's background brush, holding the content slot.
 * comingSoon puts a small COMING SOON caption under the content.
 */
package cards

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun GiftCard(
    label: String,
    background: Brush,
    onClick: () -> Unit,
    comingSoon: Boolean,
    content: @Composable () -> Unit,
) {
    Column(
        Modifier
            .width(140.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(background)
            .border(3.dp, Color.White.copy(alpha = 0.3f), RoundedCornerShape(20.dp))
            .clickable(onClickLabel = label, onClick = onClick)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
        if (comingSoon) {
            Text("COMING SOON", color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold)
        }
    }
}
