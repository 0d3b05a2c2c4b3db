/*
 * Collects stateless helpers and small composables that the game screens share, inside one object.
 * The pure functions (the tube check, palette lookup, iterator builder and file mapping) take all
 * their input as arguments and keep no state. The composables draw with Canvas, Image, Text and
 * Dialog and hold only their own remembered state. The two volatile fields are the only shared
 * mutable state, and no code in this object reads or writes them. WinStarAnimation and
 * MethodsDialog each start work in a LaunchedEffect when they enter composition, so their state
 * starts at its initial value and changes on a later frame.
 */
package app.ui.util

import android.content.Context
import android.graphics.Paint
import android.net.Uri
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.viewmodel.MainViewModel
import com.renlaro.app.R
import core.SharedInstance
import java.io.IOException
import java.nio.MappedByteBuffer
import kotlinx.coroutines.delay
import app.ui.theme.TextStyles

/**
 * Shared composables and helpers used across the game screens: tube checks,
 * labels, the logo, the win star animation, palettes, a methods dialog,
 * file mapping and a labelled bar chart.
 */
object Composables {

    /**
     * Volatile means a write from one thread is seen by reads on other threads. JvmField makes it
     * a plain static field of the object, with no getter or setter.
     */
    @Volatile
    @JvmField
    var primaryInstance: SharedInstance? = null

    /**
     * Has the same visibility and field layout as primaryInstance, and nothing here ties the two
     * together.
     */
    @Volatile
    @JvmField
    var secondaryInstance: SharedInstance? = null

    /**
     * Tube-solved check used by Tubes games. A valid solve has every tube either
     * empty or 4 items of the same color.
     */
    fun isSolved(tubes: List<List<Int>>): Boolean {
        // Empty tubes are skipped, so a list holding only empty tubes, or an empty list, counts as
        // solved.
        for (t in tubes) if (t.isNotEmpty()) {
            // Any non-empty tube must hold exactly four items, so [1,1,1] fails here even though
            // its colors match.
            if (t.size != 4) return false
            // Compares each item with the first, so [2,2,2,2] passes and [2,2,3,2] fails at the
            // third item.
            for (c in t) if (c != t[0]) return false
        }
        return true
    }

    @Composable
    fun Spacer(dp: Float, modifier: Modifier = Modifier) {
        // Fills a dp by dp square with a white circle at 60% alpha; drawCircle defaults to the
        // canvas center with a radius of half the shorter side.
        Canvas(modifier.size(dp.dp)) {
            drawCircle(Color.White.copy(alpha = 0.6f))
        }
    }

    @Composable
    fun Label(text: String, modifier: Modifier) {
        Box(modifier.height(46.dp), contentAlignment = Alignment.Center) {
            Canvas(Modifier.fillMaxWidth().height(46.dp)) {
                // A corner radius of half the height turns the rect into a pill: at 46dp tall,
                // each end is a 23dp half circle.
                drawRoundRect(
                    Color.Black.copy(alpha = 0.35f),
                    cornerRadius = CornerRadius(size.height / 2f),
                )
            }
            // The text sits 4dp above the box center, and the box stays 46dp tall whatever the
            // text.
            Text(
                text,
                modifier = Modifier.offset(0.dp, (-4).dp),
                style = TextStyles.style(22, Color.White),
            )
        }
    }

    /** Builds a lazily evaluated iterator driven by [block]. */
    fun <T> buildIterator(block: suspend SequenceScope<T>.() -> Unit): Iterator<T> = iterator(block)

    @Composable
    fun Logo(modifier: Modifier = Modifier, size: Int) {
        // Scales the drawable to fit a size by size dp square and keeps its aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.ic_launcher_foreground),
            contentDescription = "RenlaRo logo",
            modifier = modifier.size(size.dp),
            contentScale = ContentScale.Fit,
        )
    }

    /** Star that pops in (scale and fade) after [delayMillis], or at once when [instant]. */
    @Composable
    fun WinStarAnimation(filled: Boolean, delayMillis: Int, instant: Boolean, size: Float) {
        // This is remembered, so once it is set true it stays true for the life of this
        // composable; a later change of instant can't hide the star again.
        var visible by remember { mutableStateOf(false) }
        // Keyed on instant, so the effect restarts if instant changes. When instant is true there
        // is no wait.
        LaunchedEffect(instant) {
            if (!instant) delay(delayMillis.toLong())
            visible = true
        }
        // Scale goes from 0.2 to 1. With damping 0.5 the spring is underdamped, so it overshoots
        // past 1 and settles back, while snap jumps straight to the target.
        val scale by animateFloatAsState(
            if (visible) 1f else 0.2f,
            if (instant) snap() else spring(dampingRatio = 0.5f, stiffness = 400f),
            label = "winStarPop",
        )
        // The fade lasts 200 ms and can finish while the spring is still bouncing.
        val starAlpha by animateFloatAsState(
            if (visible) 1f else 0f,
            if (instant) snap() else tween(durationMillis = 200),
            label = "winStarAlpha",
        )
        Box(
            Modifier.graphicsLayer {
                scaleX = scale
                scaleY = scale
                alpha = starAlpha
            }
        ) {
            Star(filled, size)
        }
    }

    /**
     * Any unmatched lookId falls to the default list. Every branch returns six colors, so indexes
     * 0 to 5 are valid in each palette.
     */
    fun getPalette(lookId: String): List<Color> = when (lookId) {
        "aquarium" -> listOf(Color(0xFF2E9BFF), Color(0xFF2EE6A8), Color(0xFF1F7AFF), Color(0xFF7FE8D4), Color(0xFF2EC4B6), Color(0xFF4DB8FF))
        "lava"     -> listOf(Color(0xFFFF3B30), Color(0xFFFF7A00), Color(0xFFFFC93C), Color(0xFFC81E1E), Color(0xFFFF5A5A), Color(0xFFFF9500))
        "honey"    -> listOf(Color(0xFFFFB703), Color(0xFFFF8F00), Color(0xFFFFD166), Color(0xFFD97706), Color(0xFFFFC93C), Color(0xFFB45309))
        "jelly"    -> listOf(Color(0xFFFF7AB8), Color(0xFFB967FF), Color(0xFFFF9AD5), Color(0xFFE14D9A), Color(0xFFC77DFF), Color(0xFFFFB3DE))
        "light"    -> listOf(Color(0xFFFF9A9A), Color(0xFF9AC8FF), Color(0xFF9AFFB0), Color(0xFFFFE89A), Color(0xFFD0A8FF), Color(0xFF9AEFFF))
        "bubbles"  -> listOf(Color(0xFF7FD4FF), Color(0xFF4DA6FF), Color(0xFF9FE8FF), Color(0xFF2E7FD6), Color(0xFFB8F0FF), Color(0xFF5CC8E6))
        "marbles"  -> listOf(Color(0xFFFF4D6D), Color(0xFF4361EE), Color(0xFF06D6A0), Color(0xFFFFD166), Color(0xFF7209B7), Color(0xFF4CC9F0))
        else       -> listOf(Color(0xFFFF4D4D), Color(0xFF2E7DFF), Color(0xFF2ED573), Color(0xFFFFC93C), Color(0xFF9B5CFF),
            Color(0xFF29D3FF))
    }

    /** Dialog listing [methods]; the view model is asked once which of them are available. */
    @Composable
    fun MethodsDialog(vm: MainViewModel, methods: List<String>, onDismiss: () -> Unit) {
        // Starts empty, so every method shows gray until the view model answers.
        var available by remember { mutableStateOf(emptyList<String>()) }
        var loading by remember { mutableStateOf(true) }
        // Keyed on Unit, so the query runs once when the dialog enters composition and not on
        // recomposition.
        LaunchedEffect(Unit) {
            available = vm.loadAvailableMethods()
            loading = false
        }
        // Turning off the platform default width lets the column's fillMaxWidth span the whole
        // window.
        Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            Column(
                Modifier.fillMaxWidth().background(Color(0xFF1E1E1E)).padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The spinner shows only while the query is pending; the method list is drawn from
                // the start.
                if (loading) CircularProgressIndicator()
                // Availability only changes the text color: every row, gray or white, dismisses
                // the dialog when clicked.
                methods.forEach { method ->
                    Text(
                        method,
                        color = if (method in available) Color.White else Color.Gray,
                        modifier = Modifier.fillMaxWidth().clickable(onClick = onDismiss).padding(12.dp),
                    )
                }
            }
        }
    }

    /** Maps the content behind [uri] read-only into memory; null when it can't be opened or read. */
    fun mapFile(context: Context, uri: Uri): MappedByteBuffer? {
        // Only IOException, which includes FileNotFoundException, becomes null; other exceptions
        // pass to the caller.
        return try {
            // A null descriptor returns null without throwing; the third argument is the
            // cancellation signal, passed as null.
            val pfd = context.contentResolver.openFileDescriptor(uri, "r", null) ?: return null
            // use closes the descriptor on exit. The mapping made inside stays valid afterwards,
            // because a mapped buffer doesn't depend on its channel staying open.
            pfd.use {
                val fis = java.io.FileInputStream(it.fileDescriptor)
                fis.use { fis2 ->
                    val fc = fis2.channel
                    // Maps from offset 0 for the channel's size at this moment, so a later change
                    // in file size isn't reflected in the buffer.
                    fc.map(java.nio.channels.FileChannel.MapMode.READ_ONLY, 0L, fc.size())
                }
            }
        } catch (_: IOException) { null }
    }

    /** Labeled bar chart: one bar per value, scaled to the largest, with its label underneath. */
    @Composable
    fun LabelledBarChart(
        data: List<Int>,
        labels: List<String>,
        modifier: Modifier = Modifier,
    ) {
        Canvas(modifier.fillMaxWidth().height(180.dp)) {
            // Clamped to at least 1 so the division below never hits zero: all-zero or empty data
            // gives flat or no bars instead of a crash.
            val maxValue = (data.maxOrNull() ?: 0).coerceAtLeast(1)
            // Each value gets an equal slot; with empty data the divisor is 1, but no bar is
            // drawn.
            val slot = size.width / data.size.coerceAtLeast(1)
            // The bottom 20dp is kept free for labels, so bars rise from that line.
            val labelSpace = 20.dp.toPx()
            // A platform Paint is needed because the text is drawn on the native canvas. Center
            // alignment makes x the middle of the label.
            val paint = Paint().apply {
                color = android.graphics.Color.WHITE
                textSize = 12.sp.toPx()
                textAlign = Paint.Align.CENTER
                isAntiAlias = true
            }
            data.forEachIndexed { index, value ->
                val barHeight = (size.height - labelSpace) * value / maxValue
                // Each bar is 60% of its slot, inset 20% from the slot's left edge: with 100 px
                // slots, the second bar spans 120 to 180 px.
                drawRect(
                    Color.White,
                    topLeft = Offset(index * slot + slot * 0.2f, size.height - labelSpace - barHeight),
                    size = Size(slot * 0.6f, barHeight),
                )
                // Labels beyond the data are ignored, and a missing label skips only its text.
                // Each label is centered in its slot with its baseline at the canvas bottom.
                labels.getOrNull(index)?.let { label ->
                    drawContext.canvas.nativeCanvas.drawText(label, index * slot + slot / 2f, size.height, paint)
                }
            }
        }
    }
}
