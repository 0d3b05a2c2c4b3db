/*
 * Draws a reward overlay in Compose: a card with the reward count, a label, an optional subtitle
 * and one button whose click goes to a PermissionGate built from the same parameters. The three
 * MutableState fields are shared by both: the card reads them during composition to choose the
 * subtitle, button text and enabled flag, and the same objects are handed to PermissionGate, so
 * any write to them recomposes the card. A non-zero mode wraps the card in a dimmed full-screen
 * layer.
 */
package app.ads2

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AccentColor
import app.ui.theme.CardBorderColor
import app.ui.theme.HighlightColor
import app.ui.theme.SecondaryTextColor
import app.ui.theme.glowTextStyle as displayTextStyle
import app.ui.components.CoinIcon as RewardIcon
import app.ui.compose.animatedFloatBox
import app.ui.compose.floatingOrbs
import app.ui.compose.particleBackground
import app.ui.compose.popInContainer
import app.ui.util.Composables.ConfettiEffect
import app.ui.util.Composables.Label
import app.ui.util.Composables.gradientButton

/**
 * Holds every input as constructor values and keeps no state of its own; invoking it inside a
 * composition draws the overlay.
 */
class AdOverlayContent(
    val mode: Int,
    val slotContent: (@Composable () -> Unit)?,
    val title: String,
    val fallbackText: String,
    val showAd: Boolean,
    val onAdClosed: () -> Unit,
    val context: Context,
    val allowReload: Boolean,
    val count: Int,
    val label: String,
    val titleState: androidx.compose.runtime.MutableState<String?>,
    val loadingState: androidx.compose.runtime.MutableState<Boolean>,
    val closedState: androidx.compose.runtime.MutableState<Boolean>
) {
    // Mode 0 draws the reward card; any other mode draws the dimmed backdrop hosting the mode-0 card.
    @Composable
    operator fun invoke() {
        when (mode) {
        0 -> Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // Box paints children in order, so these four effect layers go down first and the card
            // column paints over them.
            ConfettiEffect(Modifier.fillMaxWidth().height(300.dp))
            particleBackground(Modifier.fillMaxWidth().height(300.dp))
            floatingOrbs(Modifier.fillMaxWidth().height(300.dp))
            animatedFloatBox(Modifier.fillMaxWidth().height(200.dp))
            // The fixed 280 dp width bounds the slot, label and card, which stack from top to
            // bottom and are centred horizontally.
            Column(
                Modifier.width(280.dp),
                Arrangement.Top,
                Alignment.CenterHorizontally
            ) {
                if (slotContent != null) {
                    // The slot is shifted 26 dp down with zIndex 1, so it overlaps the element
                    // below it and is drawn above it.
                    Box(Modifier.offset(0.dp, 26.dp).zIndex(1f)) { slotContent.invoke() }
                }
                // The label is pushed 22 dp down onto the card's top edge and raised with zIndex 1
                // so the card does not cover it; the card's 30 dp top padding keeps its own
                // content below that overlap.
                Label(title, Modifier.width(300.dp).offset(0.dp, 22.dp).zIndex(1f))
                Column(
                    Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(24.dp))
                        .background(Color.White)
                        .border(3.dp, CardBorderColor, RoundedCornerShape(24.dp))
                        .padding(horizontal = 16.dp)
                        .padding(top = 30.dp, bottom = 16.dp),
                    Arrangement.Top,
                    Alignment.CenterHorizontally
                ) {
                    Row(Modifier, Arrangement.Start, Alignment.CenterVertically) {
                        RewardIcon(30.dp)
                        Spacer(Modifier.width(6.dp))
                        // The count is shown with a plus sign, so 5 reads +5 and 0 reads +0.
                        Text("+$count", style = displayTextStyle(28, HighlightColor))
                    }
                    Spacer(Modifier.height(8.dp))
                    Box(
                        Modifier.clip(RoundedCornerShape(20.dp))
                            .background(AccentColor)
                            .padding(horizontal = 18.dp, vertical = 6.dp)
                    ) {
                        Text(label, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                    }
                    // Reading titleState here ties the card to it: the subtitle and its spacer
                    // appear only while the value is non-null.
                    titleState.value?.let { subtitle ->
                        Spacer(Modifier.height(10.dp))
                        Text(
                            subtitle,
                            color = SecondaryTextColor,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center
                        )
                    }
                    Spacer(Modifier.height(14.dp))
                    // Loading state is read once, so the button text and its enabled flag come
                    // from the same value in each composition.
                    val isLoading = loadingState.value
                    gradientButton(
                        if (isLoading) "LOADING AD..." else fallbackText,
                        remember(
                            allowReload,
                            context,
                            onAdClosed,
                            showAd
                        ) { PermissionGate(showAd, context, closedState, loadingState, onAdClosed, titleState, allowReload) },
                        Modifier.fillMaxWidth(),
                        AccentColor,
                        enabled = !isLoading && !closedState.value
                    )
                }
            }
        }

        else -> Box(
            Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.45f)),
            contentAlignment = Alignment.Center
        ) {
            // The inner instance gets every argument unchanged except mode, so the card and the
            // backdrop share the same states and callbacks.
            popInContainer(
                content = { AdOverlayContent(0, slotContent, title, fallbackText, showAd, onAdClosed, context, allowReload, count, label, titleState, loadingState, closedState)() })
        }
    }
    }

}
