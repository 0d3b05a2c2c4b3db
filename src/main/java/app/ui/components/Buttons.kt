/*
 * The game's buttons: a glossy rounded button in one colour with white bold text, and a round
 * icon tile with its label underneath. A disabled button is drawn faded and ignores taps.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors
import app.ui.theme.buttonTextStyle

/**
 * The arrow comes from the auto-mirrored icon set, so it is drawn flipped in right-to-left
 * layouts.
 */
val BackArrowIcon: ImageVector
    get() = Icons.AutoMirrored.Filled.ArrowBack

/**
 * A full-colour button: the colour runs from a lighter top to a darker bottom, a highlighted
 * button gets a gold rim, and an icon, when given, sits before the text.
 */
@Composable
fun GameButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color = AppColors.Primary,
    enabled: Boolean = true,
    height: Dp = 56.dp,
    highlighted: Boolean = false,
    icon: (@Composable () -> Unit)? = null
) {
    // The corner radius is half the height, which rounds both ends into a pill: the default 56 dp
    // gives a radius of 28 dp, and a 44 dp button gets 22 dp.
    val shape = RoundedCornerShape(height / 2)
    // Modifier order matters: clip comes before background and border, so both follow the pill
    // shape. Clickable sits after them and padding comes last, so the whole pill takes taps and
    // only the content is inset. The 96 dp minimum width keeps short labels from making a tiny
    // button. The fill runs from the colour at 85 percent opacity at the top to full colour at the
    // bottom. The rim is 3 dp in the accent colour when highlighted, or else 2 dp of white at 25
    // percent opacity.
    Box(
        modifier
            .defaultMinSize(minWidth = 96.dp)
            .height(height)
            .alpha(if (enabled) 1f else 0.5f)
            .clip(shape)
            .background(Brush.verticalGradient(listOf(color.copy(alpha = 0.85f), color)))
            .border(if (highlighted) 3.dp else 2.dp, if (highlighted) AppColors.Accent else Color.White.copy(alpha = 0.25f), shape)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 18.dp),
        contentAlignment = Alignment.Center
    ) {
        // The optional icon and the text are centred together as one row inside the pill.
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (icon != null) {
                icon()
                // The 8 dp gap is added only when an icon is present, so a button without an icon
                // has no leading space.
                Spacer(Modifier.width(8.dp))
            }
            // Buttons shorter than 50 dp use 15 sp text and the rest use 18 sp, so the 48 dp and
            // 44 dp buttons on the cards get 15 and the default 56 dp gets 18.
            Text(text, textAlign = TextAlign.Center, style = buttonTextStyle(if (height < 50.dp) 15 else 18, Color.White))
        }
    }
}

/** The screens' main call to action, enabled or not as the screen decides. */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    color: Color = AppColors.Primary,
    contentColor: Color = Color.White,
    highlighted: Boolean = false
) {
    // The radius of 26 dp is half of the fixed 52 dp height, so this button is also a pill.
    val shape = RoundedCornerShape(26.dp)
    // Without a highlight the border is 0 dp and transparent, so only a highlighted button shows a
    // rim. Fading to half opacity and turning off the click both follow enabled.
    Box(
        modifier
            .height(52.dp)
            .alpha(if (enabled) 1f else 0.5f)
            .clip(shape)
            .background(color)
            .border(if (highlighted) 3.dp else 0.dp, if (highlighted) AppColors.Accent else Color.Transparent, shape)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        // contentColor tints only the label; the background stays the plain colour, with no
        // gradient.
        Text(text, textAlign = TextAlign.Center, style = buttonTextStyle(16, contentColor))
    }
}

/** A round tile with an icon and a small label under it. */
@Composable
fun IconActionButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    tint: Color = AppColors.Accent,
    size: Dp = 44.dp
) {
    // The tile and its label are stacked with a 2 dp gap, and only the tile takes taps.
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Box(
            Modifier
                .size(size)
                .clip(CircleShape)
                .background(AppColors.TileBackground)
                .border(2.dp, AppColors.Accent, CircleShape)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            // The icon fills 55 percent of the tile, so the default 44 dp tile holds a 24.2 dp
            // icon. The label doubles as the content description for screen readers.
            Icon(icon, contentDescription = label, modifier = Modifier.size(size * 0.55f), tint = tint)
        }
        Text(label, color = AppColors.TextSecondary, fontSize = 10.sp, textAlign = TextAlign.Center)
    }
}

/** A small round "i" button. */
@Composable
fun InfoButton(onClick: () -> Unit) {
    // The info button is fixed at 40 dp with a 22 dp icon and uses the same tile colour and gold
    // rim as IconActionButton.
    Box(
        Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(AppColors.TileBackground)
            .border(2.dp, AppColors.Accent, CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(Icons.Filled.Info, contentDescription = "Info", modifier = Modifier.size(22.dp), tint = AppColors.Accent)
    }
}
