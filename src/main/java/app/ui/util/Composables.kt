/*
 * Shared Compose building blocks and small helpers: animated and static skeleton shapes, gradient
 * backgrounds that host a caller's column content, a clickable card, a one-button dialog, fade
 * route registration and a LazyColumn pass-through. The layout helpers take constraints and sizes
 * packed into Long values and coerce each bound into the range the constraints allow. The
 * precondition helpers build their exception message only when a check fails. Top-level @JvmField
 * variables are plain static fields shared by every caller, and none of the functions here reads
 * or writes them.
 */
@file:Suppress(
    "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE",
    "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_TYPE_PARAMETER_BOUND"
)

package app.ui.util

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.util.Base64
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.gestures.mouseToTouchSlopRatio
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.selection.ClicksCounter
import androidx.compose.foundation.text.selection.MouseSelectionObserver
import androidx.compose.foundation.text.selection.SelectionAdjustment
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.AndroidFontLoader
import androidx.compose.ui.text.font.AndroidFontResolveInterceptor
import androidx.compose.ui.text.font.FontWeightAdjustmentHelperApi31
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.fastForEach
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.ads2.ConfettiPiece
import app.ads2.DonutSegment
import app.ads2.LaunchTaskCoroutine
import app.audio.SoundPlayer
import app.game.PourAnimController
import androidx.compose.runtime.changelist.Operations
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.runtime.throwIllegalStateException
import androidx.compose.ui.input.pointer.changedToDownIgnoreConsumed
import androidx.compose.ui.unit.IntSize
import app.ads2.LevelScreenLayout
import app.ui.components.CoinIcon
import app.ui.screens.GiftLoader
import app.ui.screens.PayoutContent
import app.ui.screens.ReferralWithdrawSections
import app.ui.theme.AccentColor
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import app.ui.theme.BadgeAccent
import app.ui.theme.BadgeBackground
import app.ui.theme.CardBackground
import app.ui.theme.LabelColor
import app.ui.theme.OnAccentColor
import app.ui.theme.PrimaryColor
import app.ui.theme.SecondaryColor
import app.ui.theme.TertiaryColor
import app.ui.theme.TextPrimary
import app.ui.theme.TextSecondary
import app.ui.theme.buttonTextStyle
import app.viewmodel.MainViewModel
import com.renlaro.app.R
import com.renlaro.app.data.PaymentMethod
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.WithdrawalRequest
import com.renlaro.app.data.hasSavedPayout
import com.renlaro.app.data.maskPayoutAccount
import com.renlaro.app.data.savedPayoutMethod
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Method
import java.nio.MappedByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.Volatile
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.random.Random
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.unboxState

@Volatile
@JvmField
var firstCachedDescriptor: Any? = null

@Volatile
@JvmField
var secondCachedDescriptor: Any? = null

@Volatile
@JvmField
var thirdCachedDescriptor: Any? = null

@Volatile
@JvmField
var fourthCachedDescriptor: Any? = null

@Volatile
@JvmField
var fifthCachedDescriptor: Any? = null

/**
 * These instance fields are not volatile, so a write on one thread carries no visibility guarantee
 * for readers on another.
 */
@JvmField
var firstCachedInstance: ImageVector? = null

@JvmField
var secondCachedInstance: ImageVector? = null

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
        FixedSizeBox(22f)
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
    return value.coerceIn(Constraints(constraints).minHeight, Constraints(constraints).maxHeight)
}

fun checkFromToIndex(start: Int, end: Int, size: Int) {
    // The first failing rule picks the message. With start 2, end 1 and size 5, both indices lie
    // in 0..5, so the end-before-start template is used.
    if (start < 0 || end < start || end > size) throw IndexOutOfBoundsException(
        if (start !in 0..size) {
            describeBadPosition(start, size, "start index")
        } else if (end !in 0..size) {
            describeBadPosition(end, size, "end index")
        } else "end index (%s) must not be less than start index (%s)".format(end, start)
    )
}

// Clamps a packed width/height pair into the packed constraints
fun combinePacked(constraints: Long, packedSize: Long): Long {
    // The width comes from the high 32 bits and the height from the low 32 bits. For (100L shl 32)
    // or 50L, 100 and 50 are each clamped before being packed again.
    return IntSize(
        (packedSize shr 32).toInt().coerceIn(Constraints(constraints).minWidth, Constraints(constraints).maxWidth),
        (packedSize and 0xffffffffL).toInt().coerceIn(Constraints(constraints).minHeight, Constraints(constraints).maxHeight)
    ).packedValue
}

// Clamps every bound of the other constraints into the given constraints
fun intersectPacked(constraints: Long, other: Long): Long {
    // Each bound of other is clamped into the matching pair of bounds from constraints, so the
    // result never goes beyond constraints even when other does not overlap it.
    return createConstraints(
        Constraints(other).minWidth.coerceIn(Constraints(constraints).minWidth, Constraints(constraints).maxWidth),
        Constraints(other).maxWidth.coerceIn(Constraints(constraints).minWidth, Constraints(constraints).maxWidth),
        Constraints(other).minHeight.coerceIn(Constraints(constraints).minHeight, Constraints(constraints).maxHeight),
        Constraints(other).maxHeight.coerceIn(Constraints(constraints).minHeight, Constraints(constraints).maxHeight)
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
        throw IllegalStateException(template.format(argument))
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

/*
 * Renders a shop screen that collects profile, lucky-draw configuration and status flows from
 * MainViewModel and lays out a row of tappable payment cards, a lucky-draw explanation and a
 * coin-purchase button. Each payment option becomes a PaymentMethodCard whose image slot is filled
 * by PaymentLogo, which turns a Base64 string into a bitmap or falls back to a placeholder. Card
 * selection lives in local remembered state, while the loading and error states come from the
 * config flow. Alongside the UI sit standalone helpers: packing and clamping constraint values, an
 * inclusive point-in-rectangle test and a buffered stream-to-file copy.
 */
@Volatile
var sharedHolder: Any? = null

var storedValue: Long = 0L

/**
 * Decodes the Long into Constraints and clamps packedValue into [minWidth, maxWidth]. With min 0
 * and max 200, a value of 250 gives 200 and -5 gives 0. coerceIn throws IllegalArgumentException
 * if the decoded minimum exceeds the maximum.
 */
fun packWidth(packedValue: Int, constraints: Long): Int =
    packedValue.coerceIn(
        Constraints(constraints).minWidth,
        Constraints(constraints).maxWidth,
    )

@Composable
fun PaymentLogo(image: String) {
    // Keyed on the string, so the Base64 decode and bitmap decode run once per distinct image
    // rather than on every recomposition.
    val bitmap = remember(image) {
        if (image.isBlank()) {
            null
        } else {
            // runCatching turns a malformed Base64 string into null. BitmapFactory.decodeByteArray
            // also returns null for bytes it cannot decode, and both cases reach the placeholder.
            runCatching {
                val bytes = Base64.decode(image, Base64.DEFAULT)
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            }.getOrNull()
        }
    }
    if (bitmap != null) {
        Image(
            bitmap.asImageBitmap(),
            "Payment method logo",
            Modifier.size(48.dp).clip(RoundedCornerShape(10.dp))
        )
    } else {
        // The placeholder is given the same 48 size as the logo, so cards keep their layout
        // whether or not the image decodes.
        SkeletonPlaceholder(48f)
    }
}

/**
 * Both ranges are inclusive, so points on an edge or corner count as inside. If left exceeds
 * right, or top exceeds bottom, the range is empty and the result is false.
 */
fun containsPoint(rect: Rect, x: Float, y: Float): Boolean =
    x in rect.left..rect.right && y in rect.top..rect.bottom

@Composable
fun DividerBar(height: Float = 72f) {
    // drawCircle with no radius or center uses half the smaller canvas side, centered. The default
    // 72f therefore gives a 72 dp square holding a translucent white disc of 36 dp radius.
    Canvas(modifier = Modifier.size(height.dp)) {
        drawCircle(color = Color.White.copy(alpha = 0.2f))
    }
}

fun copyStreamToFile(file: File, inputStream: InputStream): Boolean {
    var outputStream: FileOutputStream? = null
    // allowThreadDiskWrites returns the thread's current policy. The finally block restores that
    // policy, so the caller's StrictMode settings come back even when the copy throws.
    val previous = StrictMode.allowThreadDiskWrites()
    return try {
        // Passing append = false truncates any existing file, so the result holds only this
        // stream's bytes.
        outputStream = FileOutputStream(file, false)
        val buffer = ByteArray(1024)
        while (true) {
            // read returns up to 1024 bytes, or -1 at end of stream. Only the count actually read
            // is written, so a short final chunk adds no stale buffer bytes. The input stream is
            // left open for the caller.
            val read = inputStream.read(buffer)
            if (read == -1) break
            outputStream.write(buffer, 0, read)
        }
        true
    } catch (e: IOException) {
        Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: ${e.message}")
        false
    } finally {
        closeQuietly(outputStream)

        StrictMode.setThreadPolicy(previous)
    }
}

@Composable
@JvmName("PaymentMethodCard")
fun PaymentMethodCard(
    label: String,
    color: Color,
    onClick: () -> Unit,
    modifier: Modifier,
    count: Int? = null,
    description: String? = null,
    image: @Composable () -> Unit
) {
    // The same interactionSource feeds pressScale and clickable, so the card's scale follows its
    // press state. Because indication is null there is no ripple, and the scale change is the only
    // touch feedback.
    val interactionSource = remember { MutableInteractionSource() }
    val scale = pressScale(interactionSource)
    val shape = RoundedCornerShape(20.dp)
    // Order matters: scale comes first so the shadow shrinks with the card. Clip follows height so
    // the gradient, the border and the click area all follow the rounded shape. The gradient's
    // middle stop is the unmodified color.
    val cardModifier = modifier
        .scale(scale)
        .shadow(8.dp, shape)
        .height(108.dp)
        .clip(shape)
        .background(
            Brush.verticalGradient(
                listOf(
                    Composables.shiftLightness(0.35f, color),
                    color,
                    Composables.shiftLightness(-0.32f, color)
                )
            )
        )
        .border(3.dp, Composables.shiftLightness(-0.55f, color), shape)
        .clickable(interactionSource = interactionSource, indication = null, onClick = { onClick() })

    Box(modifier = cardModifier) {
        // Glossy highlight strip along the top edge of the card
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 5.dp)
                .fillMaxWidth(0.8f)
                .height(9.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(Color.White.copy(alpha = 0.35f))
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 6.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier.height(44.dp),
                contentAlignment = Alignment.Center
            ) {
                image()
            }
            Spacer(Modifier.height(4.dp))
            Text(label, textAlign = TextAlign.Center, style = AppTypography.textStyle(15, LabelColor))
            Spacer(Modifier.height(4.dp))
            // count wins over description: when both are passed, only the coin badge appears.
            if (count != null) {
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(BadgeBackground.copy(alpha = 0.85f))
                        .border(1.5.dp, BadgeAccent.copy(alpha = 0.7f), RoundedCornerShape(12.dp))
                        .padding(horizontal = 10.dp, vertical = 2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CoinIcon(15)
                    Spacer(Modifier.width(4.dp))
                    Text(
                        count.toString(),
                        color = BadgeAccent,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            } else if (description != null) {
                Text(
                    description,
                    color = Color.White.copy(alpha = 0.85f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

// Packs the four bounds into one Long; the bit split depends on how many bits the width needs.
fun encodeConstraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
    // An unbounded maximum (Int.MAX_VALUE) is replaced by its minimum when measuring bits, so a
    // height range of 0..Int.MAX_VALUE is sized by 0.
    val heightValue = if (maxHeight == Int.MAX_VALUE) minHeight else maxHeight
    val heightBits = bitWidthFor(heightValue)
    val widthValue = if (maxWidth == Int.MAX_VALUE) minWidth else maxWidth
    val widthBits = bitWidthFor(widthValue)
    // Width and height must share 31 bits. If bitWidthFor reported 16 for each, 32 > 31 and
    // construction fails with IllegalArgumentException.
    if (heightBits + widthBits > 31) {
        throw IllegalArgumentException(
            "Can't represent a width of $widthValue and height of $heightValue in Constraints"
        )
    }
    // Storing max + 1 keeps 0 free for unbounded. For Int.MAX_VALUE the increment wraps to
    // Int.MIN_VALUE, shr 31 gives -1, its inv is 0, and the and yields 0. For a finite 100 the
    // shift gives 0, inv is all ones, and 101 passes through.
    val maxWidthValue = maxWidth + 1
    val encodedMaxWidth = maxWidthValue and (maxWidthValue shr 31).inv()
    val maxHeightValue = maxHeight + 1
    val encodedMaxHeight = maxHeightValue and (maxHeightValue shr 31).inv()
    // Any width bit count other than 15, 16 or 18 gets focus 0, the same as 13.
    val focus = when (widthBits) {
        13 -> 0
        18 -> 3
        15 -> 1
        16 -> 2
        else -> 0
    }
    // Maps focus to a shift: 0 → 0, 1 → 2, 2 → 3, 3 → 5. The shift moves where minHeight and the
    // encoded maxHeight start.
    val minHeightOffset = ((focus and 2) shr 1) * 3 + ((focus and 1) shl 1)
    // The two lowest bits hold focus and minWidth starts at bit 2. minHeight starts at bit 15 plus
    // the offset, encoded maxWidth at bit 33, and encoded maxHeight at bit 46 plus the offset.
    // With focus 0, minWidth 10 and minHeight 20, the low parts are 10 shl 2 = 40 and 20 shl 15 =
    // 655360.
    return (encodedMaxWidth.toLong() shl 33) or
        (focus.toLong() or (minWidth.toLong() shl 2)) or
        (minHeight.toLong() shl (minHeightOffset + 15)) or
        (encodedMaxHeight.toLong() shl (minHeightOffset + 46))
}

/*
 * Builds the payout screen and the small pieces that show withdrawal history, plus a few layout
 * and state helpers. PayoutScreen reads the profile and app settings from MainViewModel as Compose
 * state and keeps the form inputs in remembered local state. Its LaunchedEffect blocks pick a
 * default payment method and prefill saved payout details once. It then passes everything to
 * PayoutContent and shows MethodDialog while the picker flag is set. WithdrawalRequestRow puts
 * PaymentMethodLogo and StatusBadge together into one history row, and the top-level values at the
 * end are process-wide mutable holders.
 */
@Composable
fun PayoutScreen(vm: MainViewModel, onBack: () -> Unit) {
    val profileState = vm.profileState.collectAsState()
    val profile by profileState
    val settingsState = vm.appSettingsState.collectAsState()
    val settings by settingsState
    val points = remember { mutableStateOf("") }
    val amountRs = remember { mutableStateOf("") }
    val selectedMethod = remember { mutableStateOf<PaymentMethod?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val success = remember { mutableStateOf<String?>(null) }
    val showMethodPicker = remember { mutableStateOf(false) }
    val isEditing = remember { mutableStateOf(false) }
    var accountPrefilled by remember { mutableStateOf(false) }
    var methodPrefilled by remember { mutableStateOf(false) }
    // 2 = saved payout details are shown, 1 = the form is shown
    val checkoutMode = remember { mutableStateOf(if (profile.hasSavedPayout()) 2 else 1) }
    val methods = settings.paymentMethods.filter { it.enabled }
    // A setting of zero or below becomes 1, so the division below never divides by zero; for
    // example, 250 points at 100 per Rs gives maxRs 2 through integer division.
    val pointsPerRs = settings.pointsPerRs.coerceAtLeast(1)
    // Empty or non-numeric input counts as 0 points.
    val pointsValue = (points.value.toIntOrNull() ?: 0)
    val maxRs = pointsValue / pointsPerRs
    val paymentMethods = settings.paymentMethods
    // Keyed on the method list, so it reruns when settings change. It keeps the current selection
    // if its id is still enabled, otherwise it falls back to the first enabled method, or null
    // when none are enabled.
    LaunchedEffect(paymentMethods) {
        val enabled = settings.paymentMethods.filter { it.enabled }
        selectedMethod.value = enabled.firstOrNull { it.id == selectedMethod.value?.id } ?: enabled.firstOrNull()
    }

    // The accountPrefilled flag lets the body run at most once per screen instance, so later
    // profile emissions do not overwrite what the user has typed.
    LaunchedEffect(profile.savedPayoutAccount) {
        if (!accountPrefilled && profile.hasSavedPayout()) {
            amountRs.value = profile.savedPayoutAccount.trim()
            accountPrefilled = true
        }
    }

    // This has the same once-only guard. If the saved id is not among the enabled methods, the
    // current selection is kept.
    LaunchedEffect(paymentMethods, profile.savedPayoutMethodId) {
        if (!methodPrefilled && profile.hasSavedPayout()) {
            selectedMethod.value = methods.firstOrNull { it.id == profile.savedPayoutMethodId } ?: selectedMethod.value
            methodPrefilled = true
        }
    }

    // The lambda is remembered per onBack but reads the state delegates when it is called, so it
    // sees the current isEditing. While editing, back returns to the saved view (mode 2) and
    // clears the error instead of leaving the screen.
    val handleBack: () -> Unit = remember(onBack) {
        {
            if (isEditing.value) {
                isEditing.value = false
                checkoutMode.value = 2
                error.value = null
            } else {
                onBack()
            }
        }
    }

    ContentBox {
        PayoutContent(
            onBack = handleBack,
            methods = methods,
            // collectAsState hands back its remembered MutableState typed as State; PayoutContent only reads it.
            profileState = profileState as MutableState<PlayerProfile>,
            draft = vm,
            amountLimit = pointsValue,
            selectedMethodState = settingsState,
            step = checkoutMode,
            errorMessage = error,
            noticeMessage = success,
            isEditing = isEditing,
            selectedMethod = selectedMethod,
            formValue = amountRs,
            minimumAmount = maxRs,
            amountInput = points,
            requestState = showMethodPicker
        )
    }
    if (showMethodPicker.value) {
        MethodDialog(
            vm = vm,
            methods = paymentMethods,
            onDismiss = { showMethodPicker.value = false }
        )
    }
}

/**
 * The request history ("RECORD") that MY REQUESTS opens: the player's withdrawals, loaded once when
 * it opens, each labelled with its payment method from [methods]; the close button dismisses it.
 */
@Composable
fun MethodDialog(vm: MainViewModel, methods: List<PaymentMethod>, onDismiss: () -> Unit) {
    val requests = remember { mutableStateOf<List<Any?>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    LaunchedEffect(Unit) { GiftLoader(vm, requests, loading).invoke(this) }
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(Modifier.fillMaxSize().background(AppColors.BackgroundBottom)) {
            ReferralWithdrawSections(onDismiss, methods, loading, requests, 2).invoke(this)
        }
    }
}

@Composable
fun StatusBadge(status: String) {
    // The match ignores case, and any other status, including an empty one, is shown as PENDING.
    val (text, color) = when (status.lowercase()) {
        "approved" -> "APPROVED" to AppColors.Success
        "rejected" -> "REJECTED" to AppColors.Danger
        else -> "PENDING" to AppColors.Accent
    }
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(color, RectangleShape)
            .padding(horizontal = 10.dp, vertical = 4.dp)
    ) {
        Text(
            text,
            color = if (status.lowercase() == "pending") AppColors.OnAccent else Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
fun CanvasIcon(size: Dp, modifier: Modifier = Modifier) {
    // Draws a filled accent circle whose diameter is the given size.
    Canvas(modifier.size(size)) {
        drawCircle(AppColors.Accent)
    }
}

@Composable
fun WithdrawalRequestRow(request: WithdrawalRequest, method: PaymentMethod?) {
    // The formatter is remembered so it is not rebuilt on every recomposition. Locale.US fixes the
    // month names and AM/PM markers, while the time zone is the device default.
    val fmt = remember { SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(AppColors.CardBackground, RectangleShape)
            .border(2.dp, AppColors.Accent.copy(alpha = 0.4f), RoundedCornerShape(16.dp))
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        PaymentMethodLogo(method, request.methodName)
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives this column the remaining width, which keeps the status badge at the
        // row's end.
        Column(Modifier.weight(1f)) {
            Text(
                "${request.points} points  •  Rs ${request.amountRs}",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Text(request.methodName, color = Color.White, fontSize = 14.sp)
            Text(fmt.format(Date(request.createdAtMillis)), color = AppColors.TextMuted, fontSize = 12.sp)
        }
        StatusBadge(request.status)
    }
}

@Composable
fun PaymentMethodLogo(method: PaymentMethod?, methodName: String) {
    // A non-blank base64 logo on the method wins. Otherwise a coloured letter badge is built from
    // the name.
    if (method != null && !method.logoBase64.isBlank()) {
        PaymentLogo(method.logoBase64)
        return
    }
    // The colour is chosen from methodName, ignoring case, not from method, so it works when
    // method is null; unknown names get Primary.
    val badgeColor = when (methodName.lowercase()) {
        "easypaisa" -> Color(0xFF00A651)
        "jazzcash" -> Color(0xFFE30613)
        "bank transfer", "bank" -> AppColors.Secondary
        "crypto" -> AppColors.Accent
        else -> AppColors.Primary
    }
    Box(
        modifier = Modifier.size(48.dp).clip(RoundedCornerShape(10.dp)).background(badgeColor, RectangleShape),
        contentAlignment = Alignment.Center
    ) {
        Text(
            methodName.firstOrNull()?.toString()?.uppercase() ?: "?",
            color = if (methodName.lowercase() == "crypto") AppColors.OnAccent else Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

// Shifts all bounds by the given amounts, never below zero; unbounded maxima stay unbounded.
fun Constraints.offsetBy(horizontal: Int = 0, vertical: Int = 0): Constraints {
    // Example: minWidth 10 with horizontal -4 gives 6, and with -20 gives 0.
    val minW = (minWidth + horizontal).coerceAtLeast(0)
    // Int.MAX_VALUE is left as is, so adding to an unbounded maximum neither overflows nor turns
    // it into a bounded size. For example, maxWidth 100 with horizontal -120 becomes 0.
    val maxW = if (maxWidth != Int.MAX_VALUE) (maxWidth + horizontal).coerceAtLeast(0) else maxWidth
    val minH = (minHeight + vertical).coerceAtLeast(0)
    val maxH = if (maxHeight != Int.MAX_VALUE) (maxHeight + vertical).coerceAtLeast(0) else maxHeight
    // The same shift and floor are applied to min and max, so min stays at or below max, as the
    // Constraints constructor requires.
    return Constraints(minW, maxW, minH, maxH)
}

@Composable
fun rememberPayoutState(): PourAnimController = remember { PourAnimController() }

fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    // Writing through the MutableState lets composables that read it recompose.
    state.value = value
}

@Volatile
var cachedSecondaryStyle: Any? = null

@Volatile
var cachedTertiaryStyle: Any? = null

/**
 * Unlike the holders above, this one is not volatile, and it stays null until something assigns
 * it.
 */
var arrowBackIcon: ImageVector? = null

/*
 * Holds shared drawing, layout-constraint, coroutine and pointer-gesture helpers for the Compose
 * UI. The suppression lets this file reach Compose and coroutine internals such as ClicksCounter,
 * mouseToTouchSlopRatio, ScopeCoroutine and makeCompletingOnce. The gesture functions are meant to
 * run inside a pointer-input loop with the first down event of a gesture. They report progress to
 * an observer in a fixed order: start, any number of drags, then exactly one finishing call. The
 * drawing composables share createStarPath and size their shapes from the smaller side of the
 * canvas.
 */
@JvmField
@Volatile
var cachedInstance: Any? = null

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
    val truncated = floor(scaled).toInt()
    // Rounds half up on the scaled value: 3.14 becomes 31.4, which truncates to 31 with a
    // remainder of 0.4, so it stays 31 and gives "3.1".
    val rounded = (if (scaled - truncated >= 0.5f) truncated + 1 else truncated) / factor
    return if (decimals > 0) rounded.toString() else rounded.toInt().toString()
}

/*
 * Provides UI and game-logic helpers for mini-game screens. The pure function pour computes one
 * water-sort move on immutable nested lists and returns either a new tube list or null. The
 * composables draw a bordered title card, animate a press scale, and draw preview thumbnails.
 * gamePreview first looks for bundled artwork by game id and returns early when it finds some;
 * otherwise it composes a drawn preview from other composables, or shows "?" for an unknown id.
 */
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

// A small green star.
@Composable
fun GreenStar(size: Dp) {
    Canvas(Modifier.size(size)) {
        drawPath(createStarPath(center.x, center.y, this.size.minDimension / 2f, this.size.minDimension / 4f), AppColors.Success)
    }
}

// A coloured rounded square with a white mark on it.
@Composable
fun ColoredLabel(color: Color, text: String, size: Dp, cornerRadius: Dp) {
    Box(
        Modifier.size(size).clip(RoundedCornerShape(cornerRadius)).background(color),
        contentAlignment = Alignment.Center
    ) {
        Text(text, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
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


@JvmName("gamePreview")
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
                    Composables.TubeWithBubbles(t, palette, width = 22f, height = 56f)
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

object Composables {
    /*
     * Provides shared Compose UI pieces and two small non-UI helpers. The UI pieces are an
     * empty-requests card, a modal reward dialog whose amount counts up and whose collect button can
     * wait on an ad callback, a round icon tile that scales when pressed, and a payout-account row
     * that switches between saved and unsaved layouts. Each composable keeps its own state in
     * `remember` and reports user actions only through the lambdas it is given. The helpers build a
     * font family resolver that follows the system font-weight setting and turn a route into a
     * navigation deep-link string. Two volatile holder fields give threads one place to share a
     * holder object.
     */
    @Volatile
    @JvmField
    var sharedHolder: Any? = null

    @Volatile
    @JvmField
    var secondaryHolder: Any? = null

    /**
     * Centred card with a gradient background and an accent border, shown when there are no
     * requests.
     */
    @Composable
    @JvmStatic
    fun EmptyRequestsState(modifier: Modifier = Modifier) {
        // The caller's modifier comes first so it can position the card. Clipping before the
        // background keeps the gradient inside the rounded corners, and padding comes last so the
        // text sits inside the 3dp border.
        Column(
            modifier              = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(24.dp))
                .background(Brush.verticalGradient(listOf(AppColors.GradientTop, AppColors.Surface)))
                .border(3.dp, AppColors.Accent, RoundedCornerShape(24.dp))
                .padding(24.dp),
            horizontalAlignment   = Alignment.CenterHorizontally
        ) {
            DividerBar(72f)
            Spacer(Modifier.height(12.dp))
            Text(
                "No requests right now.",
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Text(
                "Send one to a player online!",
                color = AppColors.TextMuted,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * Builds a new resolver on every call from an `AndroidFontLoader` for the context, plus an
     * interceptor that carries the system font-weight adjustment.
     */
    fun createRewardsStore(context: Context): FontFamilyResolverImpl {
        val fontLoader = AndroidFontLoader(context)
        // Font weight adjustment from the system settings exists only from API 31 on
        val weightAdjustment = if (Build.VERSION.SDK_INT >= 31) {
            FontWeightAdjustmentHelperApi31.fontWeightAdjustment(context)
        } else 0
        // Below API 31 the adjustment is 0, so requested font weights reach the loader unchanged.
        return FontFamilyResolverImpl(fontLoader, AndroidFontResolveInterceptor(weightAdjustment))
    }

    // Reward dialog whose amount counts up from zero when it is shown
    @Composable
    fun RewardCollectButton(
        title: String?,
        pillText: String,
        value: Int,
        label: String = "COLLECT \u203a",
        isLocked: Boolean = false,
        isDone: Boolean = true,
        onAdEvent: ((Context, (String?) -> Unit) -> Unit)?,
        onCollect: () -> Unit,
    ) {
        val scope = rememberCoroutineScope()
        LaunchedEffect(Unit) {
            scope.launch { }
        }
        // `isCollecting` is true while an ad callback is pending. `collected` turns true once
        // `onCollect` has run. `collectError` holds the last message that `onAdEvent` passed back.
        var isCollecting by remember { mutableStateOf(false) }
        var collected   by remember { mutableStateOf(false) }
        var collectError by remember { mutableStateOf<String?>(null) }
        var countUpStarted by remember { mutableStateOf(false) }
        // This flips the animation target from 0 to 1 after the first composition, so the count-up
        // runs once each time the dialog enters composition. `remember` keeps the flag true across
        // recompositions.
        LaunchedEffect(Unit) {
            countUpStarted = true
        }
        val countUpProgress by animateFloatAsState(
            if (countUpStarted) 1f else 0f,
            tween(durationMillis = 1200, easing = FastOutSlowInEasing),
            label = "rewardCountUp"
        )
        // This truncates toward zero. For example, with `value` 500 and progress 0.37 it shows
        // 185. The clamp keeps the number between 0 and `value`.
        val shownValue = (countUpProgress.coerceIn(0f, 1f) * value).toInt()
        val context = LocalContext.current
        // The remembered no-op lambda, together with back-press and outside-tap dismissal turned
        // off, means the dialog closes only when the caller stops composing it.
        val dismissRequest = remember<() -> Unit> { {} }

        Dialog(
            onDismissRequest = dismissRequest,
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
        ) {
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(24.dp))
                    .background(AppColors.Surface)
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null title leaves out the heading line entirely.
                if (title != null) {
                    Text(
                        text  = title,
                        color = Color.White,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
                Text(
                    "$pillText $shownValue",
                    color = AppColors.Accent,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                // The message stays visible until the next ad callback replaces it, or clears it
                // with null.
                collectError?.let {
                    Text(it, color = AppColors.TextMuted, fontSize = 13.sp)
                }
                Spacer(Modifier.height(12.dp))
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(AppColors.Accent)
                        .clickable(enabled = !isLocked && !isCollecting && !collected) {
                            // If `isDone` is true or no ad handler is given, the reward is
                            // collected at once. Otherwise collection waits for `onAdEvent` to
                            // report back.
                            if (isDone || onAdEvent == null) {
                                collected = true
                                onCollect()
                            } else {
                                isCollecting = true
                                // The handler gets the composable's context and a result callback.
                                // A null result means success and collects the reward. A non-null
                                // string is shown as the error, and because `isCollecting` turns
                                // false again, the button is re-enabled for another try.
                                onAdEvent(context) { error ->
                                    isCollecting = false
                                    collectError = error
                                    if (error == null) {
                                        collected = true
                                        onCollect()
                                    }
                                }
                            }
                        }
                        .padding(horizontal = 14.dp, vertical = 6.dp)
                ) {
                    Text(
                        label,
                        color = AppColors.OnAccent,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }

    fun navigationDeepLink(route: String?): String =
        if (route != null) "android-app://androidx.navigation/$route" else ""

    @Composable
    @JvmStatic
    @JvmName("ClickableTile")
    fun ClickableTile(
        icon: ImageVector,
        label: String?,
        onClick: () -> Unit,
        color: Color = AppColors.Accent,
        size: Dp
    ) {
        // The same interaction source is passed to `pressScale` and to `clickable`, so presses on
        // the tile drive the scale value.
        val interactionSource = remember { MutableInteractionSource() }
        val pressedScale = pressScale(interactionSource)

        // Scaling is applied first, so the shadow, circle, border and touch area all shrink and
        // grow together.
        Box(
            modifier = Modifier
                .scale(pressedScale)
                .size(size)
                .shadow(6.dp, CircleShape)
                .clip(CircleShape)
                .background(AppColors.TileBackground)
                .border(3.dp, AppColors.Accent, CircleShape)
                .clickable(
                    interactionSource = interactionSource,
                    indication        = null
                ) { onClick() },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                icon,
                contentDescription = label,
                modifier           = Modifier.size(size * 0.52f),
                tint               = color
            )
        }
    }

    fun intEquals(first: Int, second: Int): Boolean = first == second

    @Composable
    fun PayoutSection(
        profile: PlayerProfile,
        methods: List<PaymentMethod>,
        onEdit: () -> Unit
    ) {
        // The saved method is looked up only when the profile reports a saved payout. Otherwise
        // `account` stays null.
        val saved = profile.hasSavedPayout()
        val account = if (saved) savedPayoutMethod(methods, profile) else null
        Row(
            modifier            = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(AppColors.Surface)
                .border(2.dp, AppColors.Accent.copy(alpha = 0.4f), RoundedCornerShape(16.dp))
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (saved) {
                PaymentMethodLogo(account, profile.savedPayoutMethodName)
                Spacer(Modifier.width(12.dp))
                // The weight makes the text column take the remaining width, which pushes the
                // `EDIT` button to the end of the row.
                Column(Modifier.weight(1f)) {
                    Text(profile.savedPayoutMethodName, color = Color.White,
                        fontSize = 17.sp, fontWeight = FontWeight.Bold)
                    // Only the masked form of the saved account is displayed, never the raw value.
                    Text(maskPayoutAccount(profile.savedPayoutAccount), color = AppColors.Accent,
                        fontSize = 15.sp, fontWeight = FontWeight.Medium)
                }
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(AppColors.Accent)
                        .clickable { onEdit() }
                        .padding(horizontal = 14.dp, vertical = 6.dp)
                ) {
                    Text("EDIT", color = AppColors.OnAccent,
                        fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
            } else {
                // In the unsaved layout the prompt text fills the row, and the `SAVE` button calls
                // the same `onEdit` that the `EDIT` button uses.
                Column(Modifier.weight(1f)) {
                    Text("No payout account saved yet", color = Color.White,
                        fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text("Save your payment details once \u2014 Cash Out will fill them in for you.",
                        color = AppColors.TextMuted, fontSize = 13.sp)
                }
                Spacer(Modifier.width(8.dp))
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(AppColors.Accent)
                        .clickable { onEdit() }
                        .padding(horizontal = 14.dp, vertical = 6.dp)
                ) {
                    Text("SAVE", color = AppColors.OnAccent,
                        fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }

    /*
     * Collects stateless helpers and small composables that the game screens share, inside one object.
     * The pure functions (the tube check, palette lookup, iterator builder and file mapping) take all
     * their input as arguments and keep no state. The composables draw with Canvas, Image, Text and
     * Dialog and hold only their own remembered state. The two volatile fields are the only shared
     * mutable state, and no code in this object reads or writes them. WinStarAnimation and
     * MethodsDialog each start work in a LaunchedEffect when they enter composition, so their state
     * starts at its initial value and changes on a later frame.
     */
    /**
     * Shared composables and helpers used across the game screens: tube checks,
     * labels, the logo, the win star animation, palettes, a methods dialog,
     * file mapping and a labelled bar chart.
     */
    /**
     * Volatile means a write from one thread is seen by reads on other threads. JvmField makes it
     * a plain static field of the object, with no getter or setter.
     */
    @Volatile
    @JvmField
    var primaryInstance: Any? = null

    /**
     * Has the same visibility and field layout as primaryInstance, and nothing here ties the two
     * together.
     */
    @Volatile
    @JvmField
    var secondaryInstance: Any? = null

    /**
     * Tube-solved check used by Tubes games. A valid solve has every tube either
     * empty or 4 items of the same color.
     */
    @JvmStatic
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
                style = AppTypography.textStyle(22, Color.White),
            )
        }
    }

    /** Builds a lazily evaluated iterator driven by [block]. */
    fun <T> buildIterator(block: suspend SequenceScope<T>.() -> Unit): Iterator<T> = iterator(block)

    @Composable
    @JvmStatic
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

    // A gold star when filled, a faint one when not.
    @Composable
    fun Star(filled: Boolean, size: Float) {
        Canvas(Modifier.size(size.dp)) {
            drawPath(
                createStarPath(center.x, center.y, this.size.minDimension / 2f, this.size.minDimension / 4f),
                if (filled) AppColors.Accent else Color.White.copy(alpha = 0.25f)
            )
        }
    }

    /**
     * Any unmatched lookId falls to the default list. Every branch returns six colors, so indexes
     * 0 to 5 are valid in each palette.
     */
    @JvmStatic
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
            available = vm.loadAvailableMethods().map { it.name }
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

    /*
     * Shared Compose helpers and a few non-UI routines, grouped in one object. ScoreScreen builds a
     * full-screen dialog that cannot be dismissed, starts a result sound, and animates the score
     * counting up from zero. It then passes its state holders to LevelScreenLayout. handleClick and
     * handleSilentClick take the same kind of clicked and pressed states and run a callback only once.
     * The rest is independent: drawn icons, a score badge, seeded confetti, a colour lightness shift,
     * level loading through the view model's scope, one-write argument slots tracked by bitmasks, and
     * a pointer-event filter.
     */
    @Volatile
    @JvmField
    var sharedInstance: Any? = null

    @JvmField
    var cachedIcon: ImageVector? = null

    @JvmField
    var lastTime: Long = 0L

    @JvmField
    var cachedMethod: Method? = null

    @Composable
    @JvmStatic
    @JvmName("StyledText")
    fun StyledText(
        text: String,
        fontSize: Int,
        color: Color = Color.White,
        modifier: Modifier = Modifier,
        textAlign: TextAlign = TextAlign.Center
    ) {
        Text(
            text = text,
            modifier = modifier,
            textAlign = textAlign,
            style = AppTypography.textStyle(fontSize, color)
        )
    }

    @Composable
    fun rememberStateHolder(): SaveableStateHolderImpl {
        // The holder is restored through the saver SaveableStateHolderImpl.Saver, or created the first time.
        val holder = rememberSaveable(saver = SaveableStateHolderImpl.Saver, init = { SaveableStateHolderImpl() })
        // Runs on every composition, so holder.parentSaveableStateRegistry always holds the registry currently in scope
        // rather than the one seen at creation.
        holder.parentSaveableStateRegistry = LocalSaveableStateRegistry.current
        return holder
    }

    @Composable
    fun DecorationIcon(size: Dp) {
        Canvas(modifier = Modifier.size(size)) {
            drawDecoration()
        }
    }

    @Composable
    @JvmStatic
    fun ScoreScreen(
        correctAnswers: Int,
        totalQuestions: Int,
        score: Int,
        onNext: () -> Unit,
        onReplay: () -> Unit,
        onHome: () -> Unit,
        previousScore: Int? = null,
        modifier: Modifier = Modifier
    ) {
        val scope = rememberCoroutineScope()
        // Keyed on Unit, so the sound plays once each time the dialog enters composition and not
        // on recompositions.
        LaunchedEffect(Unit) {
            playResultSound(scope)
        }
        val skipCountUp = remember { mutableStateOf(false) }
        val clicked = remember { mutableStateOf(false) }
        val pressed = remember { mutableStateOf(false) }
        val context: Context = LocalContext.current
        val started = remember { mutableStateOf(false) }
        // The flag flips only after the first composition. The animation therefore starts at 0 and
        // runs toward 1; if it started true there would be nothing to animate.
        LaunchedEffect(Unit) {
            started.value = true
        }
        // When skipCountUp becomes true the spec changes to snap, so the count jumps to the final
        // value. Example: at progress 0.5 with score 200, displayedScore is 100.
        val countUp = animateFloatAsState(
            targetValue = if (started.value) 1f else 0f,
            animationSpec = if (skipCountUp.value) snap() else tween(durationMillis = 1400, easing = FastOutSlowInEasing),
            label = "scoreCountUp"
        )
        // Score shown while counting up from zero to the final value.
        val displayedScore = (countUp.value.coerceIn(0f, 1f) * score).toInt()

        // The dismiss callback is empty and back-press and outside taps are disabled, so the
        // dialog closes only through the callbacks passed to its content.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
        ) {
            LevelScreenLayout(
                modifier,
                skipCountUp,
                correctAnswers,
                totalQuestions,
                previousScore,
                score,
                onNext,
                context,
                displayedScore,
                clicked,
                pressed,
                onReplay,
                onHome,
                countUp
            )
        }
    }

    @Composable
    fun rememberPageState(): ScrollState {
        // Starts at offset 0, and ScrollState.Saver keeps the offset across activity or process
        // recreation.
        return rememberSaveable(saver = ScrollState.Saver) { ScrollState(0) }
    }

    @Composable
    fun BadgeIcon(size: Dp, modifier: Modifier = Modifier) {
        Canvas(modifier = modifier.size(size)) {
            drawBadgeIcon()
        }
    }

    fun requestLevel(levelIndex: Int, resultState: MutableState<Any?>, viewModel: MainViewModel) {
        SoundPlayer.playClick()
        resultState.value = null
        // The result slot is cleared first, so readers see null until loadLevel hands a result to
        // this callback.
        val onLoaded: (Any?) -> Unit = { result -> resultState.value = result }
        // Launched in viewModelScope, so the load keeps running if the calling composable leaves
        // composition.
        viewModel.viewModelScope.launch {
            viewModel.loadLevel(levelIndex, onLoaded)
        }
    }

    @Composable
    @JvmStatic
    fun ScoreBadge(
        score: Int,
        modifier: Modifier = Modifier,
        onClick: (() -> Unit)? = null
    ) {
        val shape = RoundedCornerShape(20)
        val interactionSource = remember { MutableInteractionSource() }
        // The clip comes before the background so the fill is rounded. The padding comes after the
        // border so the content sits inside the 2 dp outline.
        var badgeModifier = modifier
            .clip(shape)
            .background(AppColors.badgeBackground)
            .border(2.dp, AppColors.badgeBorder, shape)
            .padding(horizontal = 10.dp, vertical = 5.dp)
        // The badge is clickable only when a handler is given. The null indication shows no press
        // feedback.
        if (onClick != null) {
            badgeModifier = badgeModifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClick() }
            )
        }
        Row(
            modifier = badgeModifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BadgeIcon(22.dp)
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = score.toString(),
                color = Color.White,
                style = AppTypography.labelStyle(16, AppColors.badgeText)
            )
        }
    }

    @JvmStatic
    fun handleClick(onClick: () -> Unit, clicked: MutableState<Boolean>, pressed: MutableState<Boolean>) {
        // The first call sets clicked, and later calls do nothing until something resets clicked
        // to false, which stops a double tap from firing onClick twice.
        if (!clicked.value) {
            clicked.value = true
            pressed.value = false
            SoundPlayer.playClick()
            onClick()
        }
    }

    @Composable
    @JvmStatic
    fun MessageDialog(
        title: String,
        message: String,
        onDismiss: () -> Unit
    ) {
        AlertDialogContent(title, message, onDismiss)
    }

    /**
     * Same once-only guard as handleClick, but with no click sound.
     */
    @JvmStatic
    fun handleSilentClick(onClick: () -> Unit, clicked: MutableState<Boolean>, pressed: MutableState<Boolean>) {
        if (!clicked.value) {
            clicked.value = true
            pressed.value = false
            onClick()
        }
    }

    // Non-negative amounts blend the color toward white, negative amounts scale it toward black.
    @JvmStatic
    fun shiftLightness(amount: Float, color: Color): Color {
        // Example with amount 0.5 and red 0.2: (1 − 0.2) × 0.5 + 0.2 = 0.6. An amount of 1 gives
        // white. Alpha is always kept.
        return if (amount >= 0f) {
            Color(
                red = ((1f - color.red) * amount + color.red).coerceIn(0f, 1f),
                green = ((1f - color.green) * amount + color.green).coerceIn(0f, 1f),
                blue = ((1f - color.blue) * amount + color.blue).coerceIn(0f, 1f),
                alpha = color.alpha,
                colorSpace = ColorSpaces.Srgb
            )
        } else {
            // Example with amount −0.25: scale is 0.75, so red 0.8 becomes 0.6. An amount of −1
            // gives black. The clamps keep amounts outside −1..1 in range.
            val scale = amount + 1f
            Color(
                red = (color.red * scale).coerceIn(0f, 1f),
                green = (color.green * scale).coerceIn(0f, 1f),
                blue = (color.blue * scale).coerceIn(0f, 1f),
                alpha = color.alpha,
                colorSpace = ColorSpaces.Srgb
            )
        }
    }

    // One confetti piece falling through the box: it loops from its start height, sways by its
    // drift and turns by its spin as the progress runs from 0 to 1.
    @Composable
    fun ConfettiParticle(piece: ConfettiPiece, progress: Float) {
        Canvas(Modifier.fillMaxSize()) {
            val y = ((piece.y0 + progress * piece.speed * 2f) % 1f) * size.height
            val x = piece.x * size.width + piece.drift * sin(progress * 2f * Math.PI.toFloat() * 3f)
            rotate(piece.spin * progress, Offset(x, y)) {
                drawRect(
                    piece.color,
                    topLeft = Offset(x - piece.size / 2f, y - piece.size / 4f),
                    size = Size(piece.size, piece.size / 2f)
                )
            }
        }
    }

    // Plays the win sound, then the coin sound and the vibration (LaunchTaskCoroutine), without
    // holding up the first frame of the dialog.
    fun playResultSound(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        scope.launch(block = LaunchTaskCoroutine(scope, null) as suspend CoroutineScope.() -> Unit)
    }

    // The badge coin: a dark-gold rim, the gold face and a light inner ring.
    private fun DrawScope.drawBadgeIcon() {
        val r = size.minDimension / 2f
        drawCircle(AppColors.ringOuter, r)
        drawCircle(AppColors.Accent, r * 0.84f)
        drawCircle(AppColors.GoldLight, r * 0.5f, style = Stroke(width = r * 0.14f))
    }

    // A gold sparkle: a four-pointed star.
    private fun DrawScope.drawDecoration() {
        val r = size.minDimension / 2f
        val path = Path().apply {
            moveTo(center.x, center.y - r)
            lineTo(center.x + r * 0.25f, center.y - r * 0.25f)
            lineTo(center.x + r, center.y)
            lineTo(center.x + r * 0.25f, center.y + r * 0.25f)
            lineTo(center.x, center.y + r)
            lineTo(center.x - r * 0.25f, center.y + r * 0.25f)
            lineTo(center.x - r, center.y)
            lineTo(center.x - r * 0.25f, center.y - r * 0.25f)
            close()
        }
        drawPath(path, AppColors.GoldLight)
    }

    // A white star on a violet disc.
    private fun DrawScope.drawIcon() {
        val r = size.minDimension / 2f
        drawCircle(AppColors.Primary, r)
        drawPath(createStarPath(center.x, center.y, r * 0.7f, r * 0.3f), Color.White)
    }

    @Composable
    @JvmStatic
    fun ConfettiEffect(modifier: Modifier) {
        val transition = rememberInfiniteTransition(label = "confetti")
        // Progress goes linearly from 0 to 1 every 6 seconds and then jumps back to 0.
        val progress = transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 6_000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "confettiProgress"
        )
        val pieces = remember {
            // The fixed seed gives the same confetti layout every time the effect is shown. The
            // remember block draws the pieces only once per composition entry.
            val rng = Random(42)
            val colors = listOf(
                Color(0xFFFF4D6D),
                Color(0xFF2EE06F),
                Color(0xFF29D3FF),
                Color(0xFFFFC93C),
                Color(0xFF9B5CFF),
                Color(0xFFFF7A1A)
            )
            // Each piece gets a speed in 0.35 to 1.0, a size in 6 to 16, a rotation in −360 to 360
            // and a sway in −30 to 30.
            List(64) {
                ConfettiPiece(
                    rng.nextFloat(),
                    rng.nextFloat(),
                    rng.nextFloat() * 0.65f + 0.35f,
                    rng.nextFloat() * 10f + 6f,
                    colors[rng.nextInt(0, colors.size)],
                    (rng.nextFloat() - 0.5f) * 720f,
                    (rng.nextFloat() - 0.5f) * 60f
                )
            }
        }

        BoxWithConstraints(modifier = modifier) {
            // progress.value is read here, so every animation frame recomposes this block and
            // redraws all 64 particles.
            pieces.forEach { piece ->
                ConfettiParticle(piece, progress.value)
            }
        }
    }

    // Waits for pointer events until one arrives in which every change passes the check.
    suspend fun AwaitPointerEventScope.awaitMatchingEvent(): PointerEvent {
        // Events that fail the changedToDownIgnoreConsumed check on any change are dropped. The function suspends
        // until an event passes or the scope is cancelled.
        var event = awaitPointerEvent(PointerEventPass.Main)
        while (!event.changes.all { it.changedToDownIgnoreConsumed() }) {
            event = awaitPointerEvent(PointerEventPass.Main)
        }
        return event
    }

    /*
     * Provides argument checks that throw IllegalArgumentException when a condition is false, plus
     * Compose building blocks for a game screen: a top bar, a gift-box image and a tube that draws
     * stacked bubbles with looping decorative bubbles. The composables keep no state of their own
     * apart from the remembered interaction source and infinite transition inside the tube. Every
     * animation amount, selection flag and click handler comes in as a parameter, so callers change
     * the visuals by recomposing with new values. A top-level holder reference and a reflected method
     * field are kept as shared mutable state.
     */
    @JvmField
    var reflectedMethod: Method? = null

    /**
     * The message is only formatted when condition is false, so a passing check builds no string;
     * template and value go to String.format in that order.
     */
    @JvmStatic
    fun checkLongArgument(value: Long, template: String, condition: Boolean) {
        if (!condition) throw IllegalArgumentException(template.format(value))
    }

    @JvmStatic
    fun checkObjectArgument(value: Any?, template: String, condition: Boolean) {
        if (!condition) throw IllegalArgumentException(template.format(value))
    }

    /**
     * Unlike the Long and object variants, template comes before value here, so positional callers
     * must keep this order.
     */
    @JvmStatic
    fun checkIntArgument(template: String, value: Int, condition: Boolean) {
        if (!condition) throw IllegalArgumentException(template.format(value))
    }

    /**
     * Lays out a full-width row with the back tile on the left, the title in the middle and, on
     * the right, any caller content followed by the score badge; SpaceBetween pushes these three
     * groups apart.
     */
    @JvmStatic
    @Composable
    fun TopBar(
        title: String,
        score: Int,
        onBack: () -> Unit,
        content: @Composable RowScope.() -> Unit = {}
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ClickableTile(Icons.AutoMirrored.Filled.ArrowBack, "Back", onBack, Color.White, 48.dp)
            StyledText(title, 26)
            Row(verticalAlignment = Alignment.CenterVertically) {
                content()
                ScoreBadge(score)
            }
        }
    }

    /**
     * size is taken as dp, and ContentScale.Fit keeps the drawable's aspect ratio inside that
     * square.
     */
    @JvmStatic
    @Composable
    fun GiftBox(size: Float, modifier: Modifier = Modifier) {
        Image(
            painter = painterResource(id = R.drawable.baseline_card_giftcard_24),
            contentDescription = "Gift box",
            modifier = modifier.size(size.dp),
            contentScale = ContentScale.Fit
        )
    }

    @JvmStatic
    @Composable
    fun TubeWithBubbles(
        tube: List<Any>,
        bubbles: List<Any>?,
        modifier: Modifier = Modifier,
        width: Float = 62f,
        height: Float = 148f,
        isSelected: Boolean = false,
        canReceive: Boolean = false,
        onClick: (() -> Unit)? = null,
        selectionPulseScale: Float = 0f,
        targetGlow: Float = 0f,
        selectedBubbleColor: Color? = null,
        bubblePopScale: Float = 0f,
        poppingTubeIsSelected: Boolean = false,
        tubeTapScale: Float = 0f,
        showTopOpening: Boolean = true,
        showSelectionHalo: Boolean = false
    ) {
        // Remembered so the same interaction source survives recomposition and is reused by
        // clickable below.
        val interactionSource = remember { MutableInteractionSource() }
        // Runs linearly from 0 to 1 every 2800 ms, then restarts at 0; reading its value inside
        // Canvas redraws the rising bubbles each frame.
        val bubbleProgress = rememberInfiniteTransition(label = "tubeBubbles").animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                tween(durationMillis = 2800, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "bubbleProgress"
        )
        val shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 30.dp, bottomStart = 30.dp)
        val tubeModifier = modifier
            .size(width.dp, height.dp)
            .graphicsLayer {
                // Pulse values are offsets from full size: 0 leaves the tube unchanged, and 0.05
                // draws it at 105%.
                scaleX = 1f + selectionPulseScale
                scaleY = 1f + selectionPulseScale
                shadowElevation = targetGlow
            }
            .clip(shape)
            .let {
                // Only tubes with a click handler react to taps, without a ripple
                if (onClick != null) {
                    it.clickable(interactionSource = interactionSource, indication = null) { onClick() }
                } else {
                    it
                }
            }

        Box(modifier = tubeModifier) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                // Selected or receiving tubes get a brighter glass fill.
                val glassAlpha = if (isSelected || canReceive) 0.35f else 0.2f
                drawRect(color = Color.White.copy(alpha = glassAlpha))
                if (showTopOpening) {
                    drawLine(Color.White, Offset.Zero, Offset(size.width, 0f), strokeWidth = 4f)
                }
                // Tube contents are stacked from the bottom up
                val slotHeight = size.height / (tube.size + 1)
                // The radius fits the smaller of width and slot height at 40%, so a width of 160
                // with a slot of 100 gives 40.
                val radius = minOf(size.width, slotHeight) * 0.4f
                tube.forEachIndexed { index, _ ->
                    val isTop = index == tube.lastIndex
                    // Only the top item uses the pop scale, and only when poppingTubeIsSelected;
                    // otherwise every item, the top one included, uses the tap scale.
                    val scale = if (isTop && poppingTubeIsSelected) 1f + bubblePopScale else 1f + tubeTapScale
                    drawCircle(
                        color = if (isTop) selectedBubbleColor ?: Color.White else Color.White,
                        radius = radius * scale,
                        center = Offset(size.width / 2f, size.height - slotHeight * (index + 1))
                    )
                }
                // Decorative bubbles rise through the tube with the looping progress
                val rising = bubbles.orEmpty()
                rising.forEachIndexed { index, _ ->
                    val offset = (bubbleProgress.value + index.toFloat() / rising.size) % 1f
                    // Horizontal positions sit at (index + 1)/(size + 1) of the width, so 4
                    // bubbles land at 20%, 40%, 60% and 80%.
                    drawCircle(
                        color = Color.White.copy(alpha = 0.3f),
                        radius = radius / 4f,
                        center = Offset(size.width * (index + 1) / (rising.size + 1), size.height * (1f - offset))
                    )
                }
                if (showSelectionHalo) {
                    // The Stroke style outlines the tube bounds instead of filling them.
                    drawRect(color = Color.White, style = Stroke(width = 3f))
                }
            }
        }
    }

    @JvmStatic
    fun checkArgument(condition: Boolean) {
        // A check with no message, for callers that need only the condition.
        if (!condition) throw IllegalArgumentException()
    }

    /*
     * Reusable Compose building blocks for a pill-shaped gradient button with press scaling, a
     * labelled on/off switch row, and a square drawing canvas, along with argument and index checks
     * that throw standard exceptions. The secondary button delegates to the gradient button with fixed
     * theme colours. The switch keeps no state of its own: each tap hands the caller the flipped
     * value, and the caller must pass it back as the selected flag. The checks are plain functions
     * that can be used outside composition.
     */
    @Composable
    fun gradientButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        gradientStart: Color,
        gradientEnd: Color = Color.White,
        enabled: Boolean = true,
        height: Float = 56f,
        secondary: Boolean = false,
        shadow: Boolean = true,
        leading: (@Composable () -> Unit)? = null
    ) {
        // The same interaction source feeds both pressScale and clickable below, so the scale
        // follows this button's own presses; remember keeps it across recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        val scale = pressScale(interactionSource)
        val shape = RoundedCornerShape(28.dp)

        // The height parameter is a plain Float in dp, so the default 56f gives a 56.dp button.
        // Secondary buttons take AppColors.accent as their border, while others derive the border
        // from gradientStart through shiftLightness.
        val visualBase = modifier
            .scale(scale)
            .shadow(8.dp, shape)
            .height(height.dp)
            .clip(shape)
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        shiftLightness(0.35f, gradientStart),
                        gradientStart,
                        shiftLightness(-0.3f, gradientStart)
                    )
                )
            )
            .border(
                width = 3.dp,
                color = if (secondary) AppColors.accent else shiftLightness(-0.55f, gradientStart),
                shape = shape
            )

        // clickable is applied last, so the touch target is the scaled, clipped shape. With
        // indication set to null there is no ripple, and scale is the only press feedback.
        Box(
            visualBase.clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = { onClick() }
            ),
            contentAlignment = Alignment.Center
        ) {
            // Glossy highlight strip near the top edge
            Box(
                Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 5.dp)
                    .fillMaxWidth(0.82f)
                    .height(9.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color.White.copy(alpha = if (enabled) 0.38f else 0.12f))
            )
            Row(
                modifier = Modifier.padding(horizontal = 14.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The leading slot is wrapped in a white circle with 3.dp padding and followed by
                // a 10.dp gap, and only when it is provided, so text-only buttons stay centred.
                if (leading != null) {
                    Box(
                        Modifier
                            .clip(CircleShape)
                            .background(Color.White)
                            .padding(3.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        leading()
                    }
                    Spacer(Modifier.width(10.dp))
                }
                // gradientEnd is used as the text colour. A disabled button fades it to 55% alpha,
                // and the highlight strip above drops from 0.38 to 0.12 alpha.
                val textColor = if (enabled) gradientEnd else gradientEnd.copy(alpha = 0.55f)
                Text(
                    text = text,
                    textAlign = TextAlign.Center,
                    style = buttonTextStyle(18, textColor)
                )
            }
        }
    }

    /**
     * A secondary-styled gradient button using the accent and buttonText theme colours, with the
     * default height and no leading content.
     */
    @Composable
    @JvmStatic
    fun textButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true
    ) {
        gradientButton(
            text = text,
            onClick = onClick,
            modifier = modifier,
            gradientStart = AppColors.accent,
            gradientEnd = AppColors.buttonText,
            enabled = enabled,
            secondary = true
        )
    }

    /**
     * A full-width row with a bold label on the left and a pill switch on the right. Only the
     * switch itself responds to taps, not the label.
     */
    @Composable
    @JvmStatic
    fun paddedToggleContainer(
        label: String,
        selected: Boolean,
        onToggle: (Boolean) -> Unit,
        modifier: Modifier = Modifier
    ) {
        val container = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(
                brush = Brush.horizontalGradient(
                    listOf(
                        AppColors.panel,
                        AppColors.panelAlt
                    )
                )
            )
            .border(2.dp, AppColors.accent.copy(alpha = 0.5f), RoundedCornerShape(16.dp))
            .padding(horizontal = 14.dp, vertical = 10.dp)

        Row(
            modifier = container,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the label all width the 76.dp switch leaves over, so long labels
            // wrap instead of pushing the switch off the row.
            Text(
                label,
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            val indicatorColor = if (selected) AppColors.active else AppColors.panelAlt
            // The corner radius of 19.dp is half the 38.dp height, which gives fully round ends.
            // The knob's side comes from contentAlignment: end when selected, start otherwise. The
            // tap reports !selected, so nothing changes visually until the caller passes the new
            // value back in.
            Box(
                modifier = Modifier
                    .width(76.dp)
                    .height(38.dp)
                    .clip(RoundedCornerShape(19.dp))
                    .background(indicatorColor)
                    .border(3.dp, AppColors.accent, RoundedCornerShape(19.dp))
                    .clickable { onToggle(!selected) },
                contentAlignment = if (selected) Alignment.CenterEnd else Alignment.CenterStart
            ) {
                // Sliding knob
                Box(
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(Color.White)
                        .border(2.dp, AppColors.knobBorder, CircleShape)
                )
            }
        }
    }

    /**
     * Throws IllegalArgumentException when the expression is false. A null errorMessage gives an
     * exception with no message.
     */
    fun checkArgument(expression: Boolean, errorMessage: String?) {
        if (!expression) {
            throw IllegalArgumentException(errorMessage)
        }
    }

    /**
     * An element index is valid in 0 until size. For example, index 5 with size 3 reports "index
     * (5) must be less than size (3)", and index -1 reports "index (-1) must not be negative".
     */
    fun checkElementIndex(index: Int, size: Int) {
        if (index >= 0 && index < size) {
            return
        }
        val message: String
        if (index >= 0) {
            // A negative size is reported only when the index is non-negative. Index 0 with size
            // -1 throws IllegalArgumentException "negative size: -1" rather than an index error.
            if (size < 0) {
                throw IllegalArgumentException("negative size: $size")
            }
            message = String.format("%s (%s) must be less than size (%s)", "index", index, size)
        } else {
            message = String.format("%s (%s) must not be negative", "index", index)
        }
        throw IndexOutOfBoundsException(message)
    }

    /**
     * errorMessage is turned into text with Kotlin's nullable toString, so a null message gives
     * the text "null".
     */
    fun checkNotNull(reference: Any?, errorMessage: Any?) {
        if (reference == null) {
            throw NullPointerException(errorMessage.toString())
        }
    }

    @Composable
    fun iconCanvas(size: Dp, modifier: Modifier = Modifier) {
        // remember keeps one lambda instance, so Canvas gets the same onDraw on every
        // recomposition.
        val onDraw = remember<DrawScope.() -> Unit> { { drawIcon() } }
        // The canvas is square, with size used for both width and height.
        Canvas(modifier.size(size), onDraw)
    }

    /**
     * A position index may equal size, unlike checkElementIndex. With size 3, index 3 passes and
     * index 4 throws, with its message built by describeBadPosition.
     */
    fun checkPositionIndex(index: Int, size: Int) {
        if (index < 0 || index > size) {
            throw IndexOutOfBoundsException(describeBadPosition(index, size, "index"))
        }
    }
}
