/*
 * Composable content with two layouts, chosen by tab. Tab 0 emits one clickable card: a row
 * holding an icon badge, a column with a title and a subtitle, and a trailing icon. Any other tab
 * emits a row of a MISSIONS tile, a fixed-size box holding a PLAY button with an icon, and a SPIN
 * tile. Each click handler is a NavigateRouteAction built from a number and onAction (12 for the
 * card; 13, 14 and 15 for missions, play and spin), remembered per onAction.
 */
package app.ui.screens

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Assignment
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.GroupAdd
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.util.Composables
import com.renlaro.app.R
import app.ui.theme.AppColors
import app.ui.theme.AppTypography as AppStyles

@Composable
fun RewardsContent(tab: Int, onAction: (String) -> Unit) {
    when (tab) {
        0 -> {
            val cornerRadius = 18.dp
            // A new NavigateRouteAction(12, onAction) is remembered per onAction, so taps always
            // follow the latest onAction.
            val clickAction = remember(onAction) { NavigateRouteAction(12, onAction) }
            // Row node: badge, texts and trailing icon
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    // The same RoundedCornerShape(cornerRadius) shape goes to both the clip step and the
                    // border step. Changing cornerRadius keeps the two in step.
                    .clip(RoundedCornerShape(cornerRadius))
                    // The gradient is painted before the border of 3 in
                    // AppColors.Accent is added, so the border wraps the painted card.
                    .background(Brush.horizontalGradient(listOf(AppColors.GradientStart, AppColors.GradientEnd)))
                    .border(3.dp, AppColors.Accent, RoundedCornerShape(cornerRadius))
                    // The click handler is attached before the 12 padding, so
                    // the whole bordered card takes the tap.
                    .clickable(onClick = clickAction)
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Children are emitted in call order, so moving these calls reorders the row's
                // content.
                InviteIconBadge(40f)
                Spacer(Modifier.width(10.dp))
                // Column node holding the two texts
                Column(Modifier.weight(1f)) {
                    // The title is styled only through AppStyles.boldStyle(16, AppColors.Heading);
                    // its separate color and size arguments stay unspecified.
                    Text("INVITE & EARN POINTS", style = AppStyles.boldStyle(16, AppColors.Heading))
                    // The subtitle color is kept in a local because the trailing icon uses the
                    // same tint.
                    val subtitleColor = Color.White
                    Text(
                        "Earn points when friends complete milestone levels",
                        color = subtitleColor,
                        fontSize = 12.sp,
                    )
                }
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = Color.White)
            }
        }
        else -> {
            // Row node: missions tile, play box and spin tile
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val missionsIcon = Icons.AutoMirrored.Filled.Assignment
                // The missions action is rebuilt with 13 whenever onAction changes.
                val missionsClick = remember(onAction) { NavigateRouteAction(13, onAction) }
                // The missions tile passes missionsIcon as its icon argument and no drawable
                // id. The spin tile below does the reverse.
                ShortcutTile(label = "MISSIONS", icon = missionsIcon, onClick = missionsClick)

                val playHeight = 78f
                // playHeight feeds both the box size and the play button's height argument, so
                // changing it keeps the box and the button matched.
                // Box node around the play button
                Box(Modifier.width(190.dp).height(playHeight.dp)) {
                    // BoxScope is used only for the icon's alignment step with Alignment.CenterStart.
                    // The play action is built with 14 and remembered separately from the
                    // missions and spin actions.
                    val playClick = remember(onAction) { NavigateRouteAction(14, onAction) }
                    Composables.gradientButton(
                        text = "PLAY",
                        onClick = playClick,
                        modifier = Modifier.fillMaxWidth(),
                        gradientStart = AppColors.Accent,
                        height = playHeight,
                    )
                    // The icon is emitted after the button inside the same box node, so it comes
                    // later among the box's children. It is tinted with Color.White.
                    Icon(
                        Icons.Filled.PlayArrow,
                        null,
                        Modifier.align(Alignment.CenterStart).padding(start = 26.dp).size(30.dp),
                        tint = Color.White,
                    )
                }
                val spinIcon: Int? = R.drawable.ic_nav_spin
                // The spin action is built with 15 and follows the same rule as the others.
                val spinClickAction = remember(onAction) { NavigateRouteAction(15, onAction) }
                ShortcutTile(label = "SPIN", iconRes = spinIcon, onClick = spinClickAction)
            }
        }
    }
}

/** Round badge with the invite icon at the start of the INVITE & EARN card. */
@Composable
private fun InviteIconBadge(size: Float, modifier: Modifier = Modifier) {
    Box(
        modifier.size(size.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.2f)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(Icons.Filled.GroupAdd, null, Modifier.size((size * 0.6f).dp), tint = Color.White)
    }
}

/** A small clickable tile with an icon (drawable or vector) above its label. */
@Composable
private fun ShortcutTile(
    modifier: Modifier = Modifier,
    label: String,
    @DrawableRes iconRes: Int? = null,
    icon: ImageVector? = null,
    onClick: () -> Unit,
) {
    Column(
        modifier
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            Modifier.size(52.dp).clip(CircleShape).background(AppColors.GradientStart),
            contentAlignment = Alignment.Center,
        ) {
            if (iconRes != null) {
                Image(painterResource(iconRes), null, Modifier.size(34.dp))
            } else if (icon != null) {
                Icon(icon, null, Modifier.size(30.dp), tint = Color.White)
            }
        }
        Spacer(Modifier.height(4.dp))
        Text(label, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}
