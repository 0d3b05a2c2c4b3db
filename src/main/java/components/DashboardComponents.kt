/*
 * Small pieces of the home dashboard header and sections: the coins badge, the round icon buttons
 * with a caption, and the spaced section title.
 */
package components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.CoinIcon
import theme.AccentColor
import theme.CardBackground

/** The player's coins in a rounded pill; tapping it runs onClick. */
@Composable
fun CoinsBadge(coins: Int, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Row(
        modifier
            .clip(RoundedCornerShape(50))
            .background(Color.Black.copy(alpha = 0.25f))
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CoinIcon(24.dp)
        Spacer(Modifier.width(6.dp))
        Text("$coins", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1)
    }
}

/** A round icon button of the given size with its label under it. */
@Composable
fun IconActionButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    tint: Color = AccentColor,
    size: Dp = 44.dp,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            Modifier
                .size(size)
                .clip(CircleShape)
                .background(CardBackground)
                .border(2.dp, tint.copy(alpha = 0.7f), CircleShape)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, label, Modifier.size(size * 0.55f), tint = tint)
        }
        Text(label, color = Color.White, fontSize = 9.sp, maxLines = 1)
    }
}

/** A bold section heading; letterSpacing is in sp. */
@Composable
fun SectionTitle(
    text: String,
    size: Int,
    color: Color,
    modifier: Modifier = Modifier,
    letterSpacing: Int = 0,
) {
    Text(
        text,
        modifier = modifier,
        color = color,
        fontSize = size.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = letterSpacing.sp,
    )
}
