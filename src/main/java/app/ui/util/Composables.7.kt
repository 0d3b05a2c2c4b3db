/*
 * Holds shared drawing, layout-constraint, coroutine and pointer-gesture helpers for the Compose
 * UI. The suppression lets this file reach Compose and coroutine internals such as ClicksCounter,
 * mouseToTouchSlopRatio, ScopeCoroutine and makeCompletingOnce. The gesture functions are meant to
 * run inside a pointer-input loop with the first down event of a gesture. They report progress to
 * an observer in a fixed order: start, any number of drags, then exactly one finishing call. The
 * drawing composables share createStarPath and size their shapes from the smaller side of the
 * canvas.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.util

import android.graphics.Paint
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.gestures.mouseToTouchSlopRatio
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.selection.ClicksCounter
import androidx.compose.foundation.text.selection.MouseSelectionObserver
import androidx.compose.foundation.text.selection.SelectionAdjustment
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.fastForEach
import androidx.lifecycle.LifecycleOwner
import app.ads2.DonutSegment
import app.ui.theme.TextPrimary
import app.ui.theme.TextSecondary
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sin
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState

@JvmField
@Volatile
var cachedInstance: V3.m0_2? = null

// ─── Canvas helper ────────────────────────────────────────────────────────────

// Пятиконечная звезда: вершины чередуются между внешним и внутренним радиусом
fun createStarPath(
    cx: Float, cy: Float,
    outerR: Float, innerR: Float
): Path = Path().apply {
    // Ten vertices alternate outer and inner radius, 36 degrees (PI/5) apart, giving five points
    // and five notches.
    for (i in 0 until 10) {
        val r = if (i % 2 == 0) outerR else innerR
        // Starting at -PI/2 puts vertex 0 straight above the centre, because canvas y grows
        // downward; i=0 gives (cx, cy - outerR) and i=1 is an inner vertex at -54 degrees.
        val angle = Math.PI * i / 5 - Math.PI / 2
        val x = cx + r * cos(angle).toFloat()
        val y = cy + r * sin(angle).toFloat()
        if (i == 0) moveTo(x, y) else lineTo(x, y)
    }
    // Closing joins vertex 9 back to vertex 0 so the fill covers the whole star.
    close()
}

// ─── Посчитать размеры ────────────────────────────────────────────────────────

fun createConstraints(
    minWidth: Int = 0, maxWidth: Int = Int.MAX_VALUE,
    minHeight: Int = 0, maxHeight: Int = Int.MAX_VALUE
): Long {
    // All three checks run before encoding, so a bad range fails here with a readable message; the
    // defaults describe zero minimums and unbounded maximums.
    require(maxWidth >= minWidth) {
        "maxWidth($maxWidth) must be >= than minWidth($minWidth)"
    }
    require(maxHeight >= minHeight) {
        "maxHeight($maxHeight) must be >= than minHeight($minHeight)"
    }
    require(minWidth >= 0 && minHeight >= 0) {
        "minWidth($minWidth) and minHeight($minHeight) must be >= 0"
    }
    return encodeConstraints(minWidth, maxWidth, minHeight, maxHeight)
}

/**
 * Picks a value from the first size band the argument falls under, checking bands in ascending
 * order; for example 10000 is not below 8191 but is below 32767, so it returns 65534.
 */
fun bitsForSize(size: Int): Int {
    return when {
        size < 8191 -> 262142
        size < 32767 -> 65534
        size < 65535 -> 32766
        // A size of 262143 or more matches no band and throws.
        size < 262143 -> 8190
        else -> throw IllegalArgumentException("Can't represent a size of $size in Constraints")
    }
}

// ─── Корутины ─────────────────────────────────────────────────────────────────

// Запускает блок без диспетчеризации; возвращает результат или COROUTINE_SUSPENDED
fun <T> ScopeCoroutine<T>.runInScopeOrSuspend(
    receiver: ScopeCoroutine<T>,
    block: suspend ScopeCoroutine<T>.() -> T
): Any? {
    // Starts the block on the current thread without dispatch, using receiver as its receiver and
    // this coroutine as its completion.
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // A synchronous throw is wrapped so it takes the same completion path as a value and is
        // rethrown below.
        CompletedExceptionally(e)
    }
    // If the block suspended, the result arrives later through this coroutine's continuation, so
    // the caller must suspend too.
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // makeCompletingOnce returns this marker while child jobs are still running, and the final
    // value is then delivered after they finish.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) throw state.cause
    // unboxState strips the internal wrapper from a completed state and returns the plain value.
    return state.unboxState()
}

// ─── Жесты выделения ──────────────────────────────────────────────────────────

suspend fun AwaitPointerEventScope.dispatchDragEvents(
    tracker: MouseSelectionObserver,
    timer: ClicksCounter,
    events: PointerEvent
) {
    // The click count is tracked across gestures through the shared timer, so each call must first
    // update it from the previous click.
    val prev = timer.prevClick
    val curr = events.changes[0]

    if (prev != null) {
        val elapsed = curr.uptimeMillis - prev.uptimeMillis
        // A click extends the streak only if it comes within the double-tap timeout and lands
        // within slop of the previous one; otherwise the count resets to 1.
        if (elapsed < timer.viewConfiguration.doubleTapTimeoutMillis) {
            // Mouse pointers use touchSlop scaled by mouseToTouchSlopRatio, and touch pointers use
            // the raw touchSlop.
            val slop = if (prev.type == PointerType.Mouse) {
                timer.viewConfiguration.touchSlop * mouseToTouchSlopRatio
            } else {
                timer.viewConfiguration.touchSlop
            }

            val delta = prev.position - curr.position
            if (delta.getDistance() < slop) {
                timer.clicks++
            } else {
                timer.clicks = 1
            }
        } else {
            timer.clicks = 1
        }
    } else {
        timer.clicks = 1
    }

    // Saving the current change makes it the reference for the next click.
    timer.prevClick = curr

    val firstRecord = events.changes[0]
    // Одиночный клик — без коррекции, двойной — по словам, иначе — по абзацам
    val threshold = when (timer.clicks) {
        // For example, if the timeout is 300 ms, two clicks 200 ms apart at the same spot give
        // clicks=2 and so word selection; a third click in time gives paragraph selection.
        1 -> SelectionAdjustment.None
        2 -> SelectionAdjustment.Word
        else -> SelectionAdjustment.Paragraph
    }

    // The drag runs only if the observer accepts the start; onDragDone is then always called,
    // whether the drag ended normally or not.
    if (tracker.onStart(firstRecord.position, threshold)) {
        // drag follows this pointer id and returns true only if the pointer went up, rather than
        // being cancelled.
        val called = drag(firstRecord.id) {
            if (tracker.onDrag(it.position, threshold)) {
                it.consume()
            }
        }

        if (called) {
            // Consuming the up change keeps other handlers from treating the end of the selection
            // drag as a click.
            currentEvent.changes.fastForEach { state ->
                if (state.changedToUp()) {
                    state.consume()
                }
            }
        }

        tracker.onDragDone()
    }
}

suspend fun AwaitPointerEventScope.startDragMode(
    callback: TextDragObserver,
    events: PointerEvent
) {
    try {
        val pointerId = events.changes.first()
        // A null result means the pointer was released or cancelled before the long press, so no
        // callback is made at all.
        val firstEvent = awaitLongPressOrCancellation(pointerId.id) ?: return

        val startPos = firstEvent.position
        val touchSlop = viewConfiguration.touchSlop
        val adjustedSlop = if (pointerId.type == PointerType.Mouse) {
            touchSlop * mouseToTouchSlopRatio
        } else {
            touchSlop
        }

        // The first down position is compared with where the long press was detected, so a finger
        // that drifted past slop during the wait never starts a drag.
        val delta = pointerId.position - startPos
        val distance = delta.getDistance()

        if (distance < adjustedSlop) {
            callback.onStart(startPos)
        } else {
            return
        }

        // Each move reports only its position change, and it is consumed so that parents do not
        // scroll with it.
        val wasConsumed = drag(firstEvent.id) {
            callback.onDrag(it.positionChange())
            it.consume()
        }

        // An up ends with onStop and a cancelled pointer ends with onCancel, so each onStart gets
        // exactly one of them.
        if (wasConsumed) {
            currentEvent.changes.fastForEach { state ->
                if (state.changedToUp()) {
                    state.consume()
                }
            }
            callback.onStop()
        } else {
            callback.onCancel()
        }

    } catch (e: CancellationException) {
        // Coroutine cancellation also ends a started drag with onCancel, and the exception is
        // rethrown so the cancellation continues.
        callback.onCancel()
        throw e
    }
}

/**
 * The Nothing return type lets callers use these calls as expressions that never complete.
 */
fun throwIllegalArgument(message: String): Nothing {
    throw IllegalArgumentException(message)
}

fun throwIllegalState(message: String): Nothing {
    throw IllegalStateException(message)
}

fun failWithIllegalState(message: String): Nothing {
    throw IllegalStateException(message)
}

// ─── Рисунки ──────────────────────────────────────────────────────────────────

@Composable
fun StarIcon(diameter: Dp, modifier: Modifier = Modifier) {
    Canvas(modifier.size(diameter)) {
        // The outer radius is half the smaller side and the inner radius a quarter of it, so on a
        // 100x100 px canvas the points reach 50 px from the centre and the notches 25 px.
        drawPath(
            createStarPath(center.x, center.y, size.minDimension / 2f, size.minDimension / 4f),
            color = Color.Yellow
        )
    }
}

@Composable
fun LabeledRing(
    color: Color,
    label: String,
    modifier: Modifier = Modifier,
    diameter: Dp,
    strokeWidth: Dp
) {
    Canvas(modifier.size(diameter)) {
        // With no radius given, the ring is drawn at half the smaller side of the canvas.
        drawCircle(color = color, style = Stroke(width = strokeWidth.toPx()))
        // The text goes through the platform canvas with a new Paint on each draw; centred
        // alignment puts its baseline at the canvas centre.
        drawContext.canvas.nativeCanvas.drawText(
            label, center.x, center.y,
            Paint().apply {
                this.color = color.toArgb()
                textAlign = Paint.Align.CENTER
                // For example, on a 120 px canvas the text size is 30 px.
                textSize = size.minDimension / 4f
            }
        )
    }
}

// Кольцевая диаграмма с легендой: цветная точка, подпись и число игроков
@Composable
fun PlayerBreakdownChart(segments: List<DonutSegment>, modifier: Modifier = Modifier) {
    // The total is summed first because every arc's sweep and the choice between legend and
    // message depend on it.
    var total = 0
    for (segment in segments) {
        total += segment.count
    }

    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Canvas(Modifier.size(132.dp)) {
            // Arcs start at the top (-90 degrees) and run clockwise, each one starting where the
            // last ended; counts 1 and 3 give a total of 4 and sweeps of 90 and 270 degrees.
            var startAngle = -90f
            segments.forEach { segment ->
                val sweep = if (total > 0) segment.count * 360f / total else 0f
                drawArc(
                    color = segment.color,
                    startAngle = startAngle,
                    sweepAngle = sweep,
                    useCenter = false,
                    style = Stroke(width = 20.dp.toPx())
                )
                startAngle += sweep
            }
        }
        Spacer(Modifier.width(14.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // With a zero total, all sweeps are 0 and so nothing is drawn, and the legend is
            // replaced by a message.
            if (total <= 0) {
                Text(
                    text = "No players yet \u2014 the breakdown will appear once players sign in.",
                    color = TextSecondary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
            } else {
                for (segment in segments) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            Modifier
                                .size(12.dp)
                                .clip(CircleShape)
                                .background(segment.color)
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = segment.label,
                            modifier = Modifier.weight(1f),
                            color = Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium
                        )
                        Text(
                            text = segment.count.toString(),
                            color = TextPrimary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
        }
    }
}

// ─── Разное ───────────────────────────────────────────────────────────────────

fun OnBackPressedDispatcher.registerBackCallback(
    owner: LifecycleOwner?,
    onBackPressed: OnBackPressedCallback.() -> Unit
) {
    // The callback is created enabled, and since onBackPressed receives it as its receiver, the
    // handler can disable or remove it.
    val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackPressed()
        }
    }
    if (owner != null) {
        // With an owner, the dispatcher ties the callback to that lifecycle; without one, it stays
        // registered until removed.
        addCallback(owner, callback)
    } else {
        addCallback(callback)
    }
}

/**
 * Builds an out-of-range message and checks whether the index is negative before it looks at size.
 * For example, index 5, size 3 and desc "index" give "index (5) must not be greater than size
 * (3)".
 */
fun describeBadPosition(index: Int, size: Int, desc: String?): String {
    if (index < 0) {
        return "$desc ($index) must not be negative"
    }
    if (size < 0) {
        throw IllegalArgumentException("negative size: $size")
    }
    return "$desc ($index) must not be greater than size ($size)"
}

// Округляет до одного знака после запятой
fun formatOneDecimal(value: Float): String {
    // NaN and the infinities are handled first because the scale-and-toInt steps below cannot
    // represent them.
    if (value.isNaN()) {
        return "NaN"
    }
    if (value.isInfinite()) {
        return if (value < 0f) "-Infinity" else "Infinity"
    }
    // This always evaluates to 1, so the factor is 10.
    val decimals = max(1, 0)
    val factor = 10f.pow(decimals)
    val scaled = value * factor
    val truncated = scaled.toInt()
    // Rounds half up on the scaled value: 3.14 becomes 31.4, which truncates to 31 with a
    // remainder of 0.4, so it stays 31 and gives "3.1".
    val rounded = (if (scaled - truncated >= 0.5f) truncated + 1 else truncated) / factor
    return if (decimals > 0) rounded.toString() else rounded.toInt().toString()
}
