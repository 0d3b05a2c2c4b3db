/*
 * Draws one tappable level card: a gradient row with a game preview, the level's title, subtitle
 * and level number, and a PLAY pill. All text and colors come from the GameRowDef. Taps go to
 * onClick with no ripple, and presses are reported through the caller's interaction source, so the
 * caller can react to the press state. The whole row is scaled by cardWidth as a drawing
 * transform.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.screens.GameRowDef
import app.ui.util.gamePreview
import app.ui.theme.AppColors

@Composable
fun LevelCardContent(
    cardWidth: Float,
    level: GameRowDef,
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
    previewColors: List<Color>?,
) {
    // Modifier order matters here. Clip comes before background and border, so both follow the
    // 20dp rounded corners. Padding comes after clickable, so the padded edge of the card still
    // takes taps. Scale is a graphics-layer transform, so it changes how the card is drawn but not
    // its full-width layout size.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .scale(cardWidth)
                .clip(RoundedCornerShape(20.dp))
                .background(Brush.horizontalGradient(listOf(level.bgTop, level.bgBottom)))
                .border(3.dp, Color(0xFF160A33).copy(alpha = 0.35f), RoundedCornerShape(20.dp))
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onClick() },
                ).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The preview is 72 units in size. Tube colors are passed only when the game is waterSort;
        // every other game gets null even if previewColors is set.
        gamePreview(
            gameId = level.gameId,
            size = 72.dp,
            colors = if (level.gameId == "waterSort") previewColors else null,
        )
        Spacer(modifier = Modifier.width(12.dp))

        // weight(1f) gives the text column all the width left over after the preview and the
        // spacers. This pushes the PLAY pill to the row's end edge.
        Column(
            modifier = Modifier.weight(1f),
        ) {
            Text(text = level.title, fontSize = 20.sp, color = Color.White, fontWeight = FontWeight.Bold)
            Text(
                text = level.description,
                fontSize = 12.sp,
                color = Color.White.copy(alpha = 0.9f),
                fontWeight = FontWeight.Medium,
            )
            Spacer(modifier = Modifier.height(6.dp))

            // A dark pill showing the level number; for example, level 3 is shown as LEVEL 3.
            Box(
                modifier =
                    Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color(0xFF160A33))
                        .padding(horizontal = 10.dp, vertical = 3.dp),
            ) {
                Text(
                    text = "LEVEL ${level.level}",
                    fontSize = 12.sp,
                    color = AppColors.Accent,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        Spacer(modifier = Modifier.width(8.dp))

        // The PLAY pill has no click handler of its own, so tapping it triggers the row's
        // clickable like any other part of the card.
        Box(
            modifier =
                Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(AppColors.Accent)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon has no content description, because the PLAY text beside it already
                // labels the pill.
                Icon(
                    imageVector = Icons.Filled.PlayArrow,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Color.White,
                )
                Text(text = "PLAY", fontSize = 15.sp, color = AppColors.OnAccent, fontWeight = FontWeight.Bold)
            }
        }
    }
}
