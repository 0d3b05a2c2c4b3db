/*
 * Shared Compose building blocks and small helpers: animated and static skeleton shapes, gradient
 * backgrounds that host a caller's column content, a clickable card, a one-button dialog, fade
 * route registration and a LazyColumn pass-through. The layout helpers take constraints and sizes
 * packed into Long values and coerce each bound into the range the constraints allow. The
 * precondition helpers build their exception message only when a check fails. Top-level @JvmField
 * variables are plain static fields shared by every caller, and none of the functions here reads
 * or writes them.
 */
package app.ui.util

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.ui.theme.AppColors
import java.io.Closeable
import java.io.IOException
import java.lang.reflect.Method

@Volatile
@JvmField
var firstCachedDescriptor: V3.m0_2? = null

@Volatile
@JvmField
var secondCachedDescriptor: V3.m0_2? = null

@Volatile
@JvmField
var thirdCachedDescriptor: V3.m0_2? = null

@Volatile
@JvmField
var fourthCachedDescriptor: V3.m0_2? = null

@Volatile
@JvmField
var fifthCachedDescriptor: V3.m0_2? = null

/**
 * These instance fields are not volatile, so a write on one thread carries no visibility guarantee
 * for readers on another.
 */
@JvmField
var firstCachedInstance: h0.f_2? = null

@JvmField
var secondCachedInstance: h0.f_2? = null

@JvmField
var cachedLong: Long = 0L

@JvmField
var cachedMethod: Method? = null

/**
 * The pulse gives a layer alpha from 0.35 to 0.8 and back, taking 900 ms each way, so one full
 * cycle lasts 1.8 s.
 */
@Composable
fun SkeletonLoader(modifier: Modifier = Modifier, heightDp: Float = 64f) {
    val transition = rememberInfiniteTransition(label = "skeleton")
    val alpha by transition.animateFloat(
        initialValue = 0.35f,
        targetValue = 0.8f,
        animationSpec = infiniteRepeatable(
            animation = tween(900),
            repeatMode = RepeatMode.Reverse
        ),
        label = "skeletonAlpha"
    )
    // Reading alpha inside the graphicsLayer block delays the read to the draw layer, so each
    // frame updates only the layer and does not recompose. Clipping before the background rounds
    // the fill, and the integer shape argument is a corner percentage. The visible opacity is the
    // layer alpha times the 0.25 fill, for example 0.8 × 0.25 = 0.2 at the peak.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(heightDp.dp)
            .graphicsLayer { this.alpha = alpha }
            .clip(RoundedCornerShape(16))
            .background(AppColors.SkeletonBase.copy(alpha = 0.25f))
    )
}

@Composable
fun SkeletonPlaceholder(size: Float) {
    // The layer alpha of 0.9 multiplies the circle's 0.15, so the circle is drawn at about 0.135
    // opacity.
    Box(
        modifier = Modifier
            .size(size.dp)
            .graphicsLayer { alpha = 0.9f }
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // With no radius or center given, the circle is centered and its radius is half the
            // shorter side, so it fills the square box exactly.
            drawCircle(color = Color.White.copy(alpha = 0.15f))
        }
    }
}

@Composable
fun ContentBox(content: @Composable ColumnScope.() -> Unit) {
    // Box stacks its children in order, so the top highlight is drawn over the gradient and the
    // content column is drawn over both.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        AppColors.BackgroundTop,
                        AppColors.BackgroundMiddle,
                        AppColors.BackgroundBottom
                    )
                )
            )
    ) {
        // Soft highlight fading out below the top edge
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(220.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(Color.White.copy(alpha = 0.1f), Color.Transparent)
                    )
                )
        )
        // Content is laid out from the top and is not scrollable, so a caller must add scrolling
        // if the content can overflow.
        Column(modifier = Modifier.fillMaxSize()) {
            content()
        }
    }
}

@Composable
fun ClickableCard(onClick: () -> Unit) {
    // The clip comes before clickable, so the ripple stays inside the rounded corners. Padding
    // comes after clickable, so the 10 dp margin also responds to taps.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(12))
            .background(AppColors.CardBackground)
            .clickable { onClick() }
            .padding(10.dp)
    ) {
        FixedSpacer(22f)
    }
}

@Composable
fun CardContent(content: @Composable ColumnScope.() -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(AppColors.AccentGradientStart, AppColors.AccentGradientEnd)
                )
            )
    ) {
        // The radius equals the shorter side, twice the default, so from the center the faint
        // circle reaches past the edges of the shorter dimension.
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawCircle(color = Color.White.copy(alpha = 0.05f), radius = size.minDimension)
        }
        Column(modifier = Modifier.fillMaxSize()) {
            content()
        }
    }
}

@Composable
fun FixedSizeBox(size: Float) {
    // An opaque white circle drawn edge to edge in a square of the given size.
    Canvas(modifier = Modifier.size(size.dp)) {
        drawCircle(color = Color.White)
    }
}

// Clamps a height into the min/max height of the packed constraints
fun clampToRange(value: Int, constraints: Long): Int {
    // coerceIn throws IllegalArgumentException if the lower bound returned from the constraints is
    // greater than the upper one.
    return value.coerceIn(O0.a_2.i(constraints), O0.a_2.g(constraints))
}

fun checkFromToIndex(start: Int, end: Int, size: Int) {
    // The first failing rule picks the message. With start 2, end 1 and size 5, both indices lie
    // in 0..5, so the end-before-start template is used.
    if (start < 0 || end < start || end > size) throw IndexOutOfBoundsException(
        if (start !in 0..size) {
            checkIndexMessage(start, size, "start index")
        } else if (end !in 0..size) {
            checkIndexMessage(end, size, "end index")
        } else w4.a_2.J("end index (%s) must not be less than start index (%s)", end, start)
    )
}

// Clamps a packed width/height pair into the packed constraints
fun combinePacked(constraints: Long, packedSize: Long): Long {
    // The width comes from the high 32 bits and the height from the low 32 bits. For (100L shl 32)
    // or 50L, 100 and 50 are each clamped before being packed again.
    return a.a_2.l(
        (packedSize shr 32).toInt().coerceIn(O0.a_2.j(constraints), O0.a_2.h(constraints)),
        (packedSize and 0xffffffffL).toInt().coerceIn(O0.a_2.i(constraints), O0.a_2.g(constraints))
    )
}

// Clamps every bound of the other constraints into the given constraints
fun intersectPacked(constraints: Long, other: Long): Long {
    // Each bound of other is clamped into the matching pair of bounds from constraints, so the
    // result never goes beyond constraints even when other does not overlap it.
    return createConstraints(
        O0.a_2.j(other).coerceIn(O0.a_2.j(constraints), O0.a_2.h(constraints)),
        O0.a_2.h(other).coerceIn(O0.a_2.j(constraints), O0.a_2.h(constraints)),
        O0.a_2.i(other).coerceIn(O0.a_2.i(constraints), O0.a_2.g(constraints)),
        O0.a_2.g(other).coerceIn(O0.a_2.i(constraints), O0.a_2.g(constraints))
    )
}

@Composable
fun AlertDialogContent(title: String, message: String, onDismiss: () -> Unit) {
    // Both the OK button and a dismiss request call onDismiss, and the dialog has no dismiss
    // button, so the caller cannot tell the two apart.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text(text = "OK")
            }
        },
        title = {
            Text(
                text = title,
                fontSize = 14.sp
            )
        },
        text = {
            Text(
                text = message,
                fontSize = 12.sp
            )
        },
        containerColor = AppColors.DialogBackground,
        titleContentColor = Color.White,
        textContentColor = Color.White
    )
}

/**
 * The message is built only when the check fails, so a passing check costs nothing for formatting.
 */
fun checkStateFormatted(argument: Any?, template: String, expression: Boolean) {
    if (!expression) {
        throw IllegalStateException(w4.a_2.J(template, argument))
    }
}

fun checkState(expression: Boolean, message: String?) {
    if (!expression) {
        // A null message becomes the text "null" instead of causing a failure.
        throw IllegalStateException(message.toString())
    }
}

/**
 * Only IOException is swallowed, so runtime exceptions thrown by close still reach the caller. A
 * null argument is skipped.
 */
fun closeQuietly(closeable: Closeable?) {
    if (closeable != null) {
        try {
            closeable.close()
        } catch (e: IOException) {
            // Failures on close are ignored
        }
    }
}

// Registers a composable destination with the app's screen transitions
fun addComposableRoute(
    builder: NavGraphBuilder,
    route: String,
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    // Forward and back navigation use the same fade, so pushing and popping a screen look the
    // same.
    builder.composable(
        route = route,
        enterTransition = { fadeIn() },
        exitTransition = { fadeOut() },
        popEnterTransition = { fadeIn() },
        popExitTransition = { fadeOut() },
        content = content
    )
}

/**
 * Modifier, state and verticalArrangement have no defaults and must always be passed. The other
 * parameters use the same defaults as LazyColumn, except that horizontalAlignment is centered.
 */
@Composable
fun VerticalLazyList(
    modifier: Modifier,
    state: LazyListState,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    content: LazyListScope.() -> Unit
) {
    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        reverseLayout = reverseLayout,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
        flingBehavior = flingBehavior,
        userScrollEnabled = userScrollEnabled,
        content = content
    )
}
