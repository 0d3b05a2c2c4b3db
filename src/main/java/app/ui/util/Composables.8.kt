/*
 * Provides UI and game-logic helpers for mini-game screens. The pure function pour computes one
 * water-sort move on immutable nested lists and returns either a new tube list or null. The
 * composables draw a bordered title card, animate a press scale, and draw preview thumbnails.
 * gamePreview first looks for bundled artwork by game id and returns early when it finds some;
 * otherwise it composes a drawn preview from other composables, or shows "?" for an unknown id.
 */
package app.ui.util

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renlaro.app.R
import kotlin.math.min
import app.ui.theme.AccentColor
import app.ui.theme.CardBackground
import app.ui.theme.LabelColor
import app.ui.theme.OnAccentColor
import app.ui.theme.PrimaryColor
import app.ui.theme.SecondaryColor
import app.ui.theme.TertiaryColor

@JvmField
var storedValue: Long = 0L

// ---------- Misc helpers ----------

fun withVerticalScroll(modifier: Modifier, state: ScrollState): Modifier {

    // The scroll modifier is appended after whatever the caller already chained, and the caller
    // owns and remembers the ScrollState.
    return modifier.verticalScroll(state)

}

// Smallest supported bit width able to hold the value; 255 when none fits.
fun bitWidthFor(value: Int): Int {
    // Checks run in ascending order with strict comparisons: 100 gives 13, 8191 gives 15, 40000
    // gives 16, 262143 or more gives 255, and any negative value gives 13.
    return if (value < 8191) 13 else if (value < 32767) 15 else if (value < 65535) 16 else if (value < 262143) 18 else 255
}

// Pours the top run of one colour from tube `from` onto tube `to` (capacity 4, last element is the top).
// Returns the new tubes, or null when the move is not allowed.
fun pour(from: Int, to: Int, tubes: List<List<Int>>): List<List<Int>>? {
    // Pouring a tube onto itself is rejected before any indexing beyond the two lookups.
    if (from == to) return null
    val source = tubes[from]
    val target = tubes[to]
    // A move needs a non-empty source and a target below the capacity of 4; anything else falls
    // through to the final null.
    if (source.isNotEmpty() && target.size < 4) {
        val color = source.last()
        // An empty target accepts any colour, but a non-empty one must have the same top colour.
        if (target.isNotEmpty() && target.last() != color) return null
        var run = 0
        // Counts matching elements downward from the top and stops at the first different colour,
        // so a source of [2, 1, 1] gives a run of 2.
        for (i in source.lastIndex downTo 0) {
            if (source[i] != color) break
            run++
        }
        // Only what fits is moved: a run of 3 onto a target holding 2 moves 2 and leaves one on
        // the source.
        val moved = min(run, 4 - target.size)
        val remaining = source.dropLast(moved)
        val poured = List(moved) { color }
        val filled = target + poured
        // Builds a new outer list and leaves the input untouched; the tubes not involved are
        // passed through as they are.
        return tubes.mapIndexed { index, tube ->
            when (index) {
                from -> remaining
                to -> filled
                else -> tube
            }
        }
    }
    return null
}


@Composable
fun titleWithSubtitle(title: String, subtitle: String, modifier: Modifier) {

    // Clipping comes before the background so the fill follows the rounded corners, and padding
    // comes last so the content sits inside the 2 dp border.
    Column(
        modifier
            .clip(RoundedCornerShape(18.dp))
            .background(CardBackground)
            .border(2.dp, AccentColor.copy(alpha = 0.7f), RoundedCornerShape(18.dp))
            .padding(horizontal = 6.dp, vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The subtitle is the large white line beside the star, and the title is the small caption
        // beneath it.
        Row(verticalAlignment = Alignment.CenterVertically) {

            GreenStar(18.dp)

            Spacer(Modifier.width(5.dp))
            Text(subtitle, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)

        }

        Spacer(Modifier.height(3.dp))
        Text(title, color = LabelColor, fontSize = 10.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)

    }

}

@Composable
fun fruitSlicePreview(size: Dp = 72.dp) {
    // Draws three fixed-size circles, with the last one slightly larger.
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        Canvas(Modifier.size(26.dp)) { drawCircle(Color(0xFFFF7043)) }
        Canvas(Modifier.size(26.dp)) { drawCircle(Color(0xFF66BB6A)) }
        Canvas(Modifier.size(30.dp)) { drawCircle(Color(0xFFE53935)) }
    }
}

// ---------- Press animation ----------

@Composable
fun pressScale(interaction: InteractionSource): Float {
    // Collecting the pressed state as Compose state makes every press or release recompose and
    // retarget the animation.
    val pressed by interaction.collectIsPressedAsState()
    // A damping ratio below 1 lets the value overshoot a little when it springs back to 1 after
    // shrinking to 0.93 while pressed.
    val s by animateFloatAsState(
        targetValue = if (pressed) 0.93f else 1f,
        animationSpec = spring(dampingRatio = 0.6f, stiffness = 500f),
        label = "bounce"
    )
    return s
}


@Composable fun gamePreview(gameId: String, size: Dp = 72.dp, colors: List<Color>? = null) {

    // Ids not listed here map to null and go on to the drawn previews.
    val drawRes = when (gameId) {

        "waterSort"   -> R.drawable.ic_game_water_sort
        "pixelBlast"  -> R.drawable.ic_game_pixel_rush
        "blockEscape" -> R.drawable.ic_game_screw_puzzle
        "wordGuess"   -> R.drawable.ic_game_word_builder
        "fruitSlice"  -> R.drawable.ic_game_fruit_slice
        else          -> null

    }

    // When artwork exists, it is cropped into a rounded square of the requested size and the
    // function returns early.
    if (drawRes != null) {

        Image(
            painterResource(drawRes),
            null,
            Modifier.size(size).clip(RoundedCornerShape(14.dp)),
            contentScale = ContentScale.Crop
        )

        return

    }

    // Drawn previews used when no artwork resource is available
    when (gameId) {

        "waterSort" -> {

            // A caller-supplied list replaces the default palette; the sample tubes use indices up
            // to 3, so a supplied list needs at least four colours.
            val palette = colors ?: listOf(
                Color(0xFFFF4D4D),
                Color(0xFF2E7DFF),
                Color(0xFF2ED573),
                Color(0xFFFFC93C),
                Color(0xFF9B5CFF),
                Color(0xFF29D3FF)
            )

            Row(horizontalArrangement = Arrangement.spacedBy(5.dp)) {

                // Three sample tubes of palette indices.
                listOf(listOf(0, 1, 2), listOf(1, 3, 0), listOf(2, 0, 3)).forEach { t ->
                    TubeWithBubbles(t, palette, width = 22.dp, height = 56.dp)
                }

            }

        }

        "pixelBlast" -> {

            DividerBar()

        }

        "blockEscape" -> {

            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {

                // icons is read by the same index as swatches, so both lists must stay the same
                // length.
                val swatches = listOf(PrimaryColor, Color(0xFF9B5CFF), SecondaryColor, TertiaryColor)

                val icons = listOf("→","↓","→","↑")

                swatches.forEachIndexed { i, c -> ColoredLabel(c, icons[i], size = 30.dp, cornerRadius = 6.dp) }

            }

        }

        "wordGuess" -> {

            Row(horizontalArrangement = Arrangement.spacedBy(3.dp), verticalAlignment = Alignment.CenterVertically) {

                // Each letter is paired with a flag; flagged cells get the accent background and
                // on-accent text colour.
                val chars = listOf(

                    "B" to false,

                    "?" to true,

                    "N" to false,

                    "?" to true,

                    "N" to false,

                    "A" to false

                )

                chars.forEach { (label, highlighted) ->

                    Box(
                        Modifier
                            .size(24.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(if (highlighted) AccentColor else Color.White.copy(alpha = 0.25f))
                            .border(2.dp, Color.White.copy(alpha = 0.6f), RoundedCornerShape(6.dp)),
                        contentAlignment = Alignment.Center
                    ) {

                        Text(
                            label,
                            color = if (highlighted) OnAccentColor else Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )

                    }

                }

            }

        }

        "fruitSlice" -> {

            // Called with its default size.
            fruitSlicePreview()

        }

        else -> Text("?", color = Color.White.copy(alpha = 0.7f), fontSize = 34.sp, fontWeight = FontWeight.Bold)

    }

}
