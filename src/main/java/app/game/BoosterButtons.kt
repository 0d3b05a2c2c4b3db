/*
 * The Water Sort controls: the restart button in the top bar and the booster buttons under the
 * board, each a gradient button with its icon and, below it, the coin cost or a short note.
 */
package app.game

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.filled.Hardware
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.CoinIcon
import app.ui.theme.AppColors
import app.ui.util.Composables

/** The icon shown on a booster button. */
enum class ButtonIcon(val vector: ImageVector) {
    Hint(Icons.Filled.Lightbulb),
    Hammer(Icons.Filled.Hardware),
    Undo(Icons.AutoMirrored.Filled.Undo),
}

/** A round 40 dp button with the restart arrow. */
@Composable
fun RestartButton(onClick: () -> Unit) {
    Box(
        Modifier.size(40.dp).clip(CircleShape).background(AppColors.Secondary).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(Icons.Filled.Refresh, contentDescription = "Restart", tint = Color.White, modifier = Modifier.size(24.dp))
    }
}

/**
 * A booster button in [color] with [icon]; under it the [cost] in coins, or else the [subtitle].
 */
@Composable
fun gradientButton(
    text: String,
    color: Color,
    onClick: () -> Unit,
    modifier: Modifier,
    cost: Int? = null,
    subtitle: String? = null,
    icon: ButtonIcon? = null,
) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Composables.gradientButton(
            text,
            onClick,
            Modifier.fillMaxWidth(),
            color,
            leading = icon?.let { { Icon(it.vector, contentDescription = null, tint = Color.White, modifier = Modifier.size(18.dp)) } },
        )
        Spacer(Modifier.height(4.dp))
        if (cost != null) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                CoinIcon(14.dp)
                Spacer(Modifier.width(4.dp))
                Text("$cost", color = AppColors.Accent, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        } else if (subtitle != null) {
            Text(subtitle, color = AppColors.TextMuted, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    }
}
