/*
 * Draws the end-of-level overlay: a dimmed full-screen backdrop, layered celebration effects,
 * three stars, the level title, and a white card. The card holds the score, points earned, a
 * result badge and the NEXT LEVEL, REPLAY and HOME tiles. The caller owns all state: starsState
 * turns true on any backdrop tap and is read by the stars and the skip hint, while isLoading
 * disables every tile and swaps the next label. NEXT LEVEL passes adSlot, context, isLoading,
 * adState and onAdClosed to LevelActionTask, and REPLAY and HOME call their callbacks directly.
 */
package app.ads2

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.effects.SparkleEffect
import app.effects.StarburstEffect
import app.effects.rerenderContainer
import app.ui.components.AnimatedText
import app.ui.components.GameButton
import app.ui.components.GlowEffect
import app.ui.components.PointsIcon
import app.ui.theme.AccentColor
import app.ui.theme.HighlightColor
import app.ui.theme.PrimaryColor
import app.ui.theme.SecondaryColor
import app.ui.theme.AppTypography.textStyle as gameTextStyle
import app.ui.util.Composables

@Composable
fun LevelScreenLayout(
    modifier: Modifier,
    starsState: MutableState<Boolean>,
    level: Int,
    stars: Int,
    score: Int?,
    adSlot: Int,
    onAdClosed: () -> Unit,
    context: Context,
    points: Int,
    isLoading: MutableState<Boolean>,
    adState: MutableState<Boolean>,
    onReplay: () -> Unit,
    onHome: () -> Unit,
    skipProgress: State<Float>
) {
    // The backdrop is 45% black and its clickable has no indication, so a tap anywhere that no
    // child consumes sets starsState to true without a ripple; the interaction source is
    // remembered so it survives recomposition.
    Box(
        modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.45f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { starsState.value = true }
            ),
        contentAlignment = Alignment.Center
    ) {
        rerenderContainer {
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // Box children are drawn in order, so the four centred effects stack beneath the
                // Column declared last; the glow is 200dp tall and the others 300dp.
                Composables.ConfettiEffect(Modifier.fillMaxWidth().height(300.dp))
                StarburstEffect(Modifier.fillMaxWidth().height(300.dp), null)
                SparkleEffect(Modifier.fillMaxWidth().height(300.dp), null)
                GlowEffect(Modifier.fillMaxWidth().height(200.dp))
                Column(
                    Modifier.width(280.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // zIndex(1f) draws the star row above its siblings in this Column.
                    Row(
                        modifier = Modifier.padding(horizontal = 0.dp, vertical = 24.dp).zIndex(1f),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A star is lit once stars reaches its position: stars = 2 lights the
                        // first two, 0 lights none, and anything above 3 lights all three. The
                        // middle star is 56dp against 44dp, and the second argument rises 0, 220,
                        // 440 from left to right.
                        Composables.WinStarAnimation(stars >= 1, 0, starsState.value, 44f)
                        Composables.WinStarAnimation(stars >= 2, 220, starsState.value, 56f)
                        Composables.WinStarAnimation(stars >= 3, 440, starsState.value, 44f)
                    }
                    AnimatedText(
                        "Level ${level}",
                        Modifier.width(300.dp).padding(horizontal = 0.dp, vertical = 22.dp).zIndex(1f)
                    )
                    // clip comes before background so the white fill gets the 24dp rounded
                    // corners. The two padding calls add up to 16dp per side, 30dp on top and 16dp
                    // at the bottom, which leaves 248dp of content width in the 280dp column.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(24.dp))
                            .background(Color.White)
                            .border(3.dp, AccentColor, RoundedCornerShape(24.dp))
                            .padding(horizontal = 16.dp)
                            .padding(top = 30.dp, bottom = 16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A null score hides the label, value and spacer, so the card opens with
                        // the points row.
                        if (score != null) {
                            Text(
                                text = "SCORE",
                                style = gameTextStyle(15, AccentColor)
                            )
                            Text(
                                text = score.toString(),
                                style = gameTextStyle(34, HighlightColor)
                            )
                            Spacer(Modifier.height(4.dp))
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            PointsIcon(30.dp)
                            Spacer(Modifier.width(6.dp))
                            Text(
                                text = "+${points}",
                                style = gameTextStyle(28, HighlightColor)
                            )
                        }
                        Spacer(Modifier.height(8.dp))
                        Box(
                            Modifier
                                .clip(RoundedCornerShape(20.dp))
                                .background(PrimaryColor)
                                .padding(horizontal = 18.dp, vertical = 6.dp)
                        ) {
                            // The first matching branch wins. Level 1 with 3 stars gives FLAWLESS
                            // START, level 1 with fewer gives FIRST STEPS, level 4 with 3 stars
                            // gives FLAWLESS WIN, and level 4 with 2 stars gives LEVEL 4 CLEAR.
                            // Any level at or below 1 counts as the first.
                            val text = when { level <= 1 && stars >= 3 -> "FLAWLESS START"
                        level <= 1 -> "FIRST STEPS"
                        stars >= 3 -> "FLAWLESS WIN"
                        else -> "LEVEL ${level} CLEAR" }
                            Text(
                                text = text,
                                color = Color.White,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.ExtraBold
                            )
                        }
                        Spacer(Modifier.height(14.dp))
                        // While isLoading is true the label reads LOADING AD... and all three
                        // tiles are disabled, so none of their callbacks can start.
                        val nextLabel = if (isLoading.value) "LOADING AD..." else "NEXT LEVEL ›"
                        GameButton(
                            nextLabel,
                            remember(adSlot, onAdClosed, context) { {
                                LevelActionTask(adSlot, context, isLoading, adState, onAdClosed).invoke()
                            } },
                            Modifier.fillMaxWidth(),
                            PrimaryColor,
                            enabled = !isLoading.value
                        )
                        Spacer(Modifier.height(8.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Both tiles take weight(1f) and split what the 8dp gap leaves: 248dp
                            // minus 8dp gives 120dp each.
                            GameButton(
                                "REPLAY",
                                onReplay,
                                Modifier.weight(1f),
                                AccentColor,
                                enabled = !isLoading.value
                            )
                            GameButton(
                                "HOME",
                                onHome,
                                Modifier.weight(1f),
                                SecondaryColor,
                                enabled = !isLoading.value
                            )
                        }
                    }
                    // The hint shows only while starsState is false and skipProgress is below 1f;
                    // either condition hides it together with its 10dp spacer.
                    if (!starsState.value && skipProgress.value < 1f) {
                        Spacer(Modifier.height(10.dp))
                        Text(
                            text = "Tap to skip",
                            color = Color.White.copy(alpha = 0.85f),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }
}
