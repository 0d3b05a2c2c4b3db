/*
 * Copies of Compose library internals that the decompiled app carried in Composables: the selection
 * drag dispatch (ClicksCounter, mouseToTouchSlopRatio and the observers are private to foundation) and
 * the Operations argument pushes (private fields of the runtime). Nothing in the app calls them, and
 * they cannot compile outside their library, so this file stays on left-out.txt.
 */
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
import app.audio.SoundPlayer
import app.game.PourAnimController
import androidx.compose.runtime.changelist.Operations
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.runtime.throwIllegalStateException
import androidx.compose.ui.input.pointer.changedToDownIgnoreConsumed
import androidx.compose.ui.unit.IntSize
import app.ads2.LevelScreenLayout
import app.ui.components.CoinIcon
import app.ui.screens.PayoutContent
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

object ComposablesLibraryCopies {
    // Stores an int argument of the current operation; each slot may be written only once.
    fun pushIntArgument(operations: Operations, parameter: Int, value: Int) {
        // An Int shift uses only the low five bits of the shift count, so only parameters 0 to 31
        // map to distinct bits.
        val mask = 1 shl parameter
        val pushedMask = operations.pushedIntMask
        if ((pushedMask and mask) != 0) {
            // Reached when this parameter's bit is already set in operations.pushedIntMask.
            throwIllegalStateException("Already pushed argument " + operations.peekOperation().intParamName(parameter))
        }
        operations.pushedIntMask = mask or pushedMask
        // The slot is found by going back peekOperation().ints from operations.intArgsSize and then forward by parameter.
        // Example: intArgsSize = 10, ints = 3, parameter 1 gives index 8.
        operations.intArgs[operations.intArgsSize - operations.peekOperation().ints + parameter] = value
    }

    // Stores an object argument of the current operation; each slot may be written only once.
    fun pushObjectArgument(operations: Operations, parameter: Int, value: Any?) {
        val mask = 1 shl parameter
        // Object slots use their own mask pushedObjectMask, so an int slot and an object slot with the same
        // number do not collide.
        val pushedMask = operations.pushedObjectMask
        if ((pushedMask and mask) != 0) {
            throwIllegalStateException("Already pushed argument " + operations.peekOperation().objectParamName(parameter))
        }
        operations.pushedObjectMask = mask or pushedMask
        // Same indexing as the int version, but on objectArgs, objectArgsSize and peekOperation().objects.
        operations.objectArgs[operations.objectArgsSize - operations.peekOperation().objects + parameter] = value
    }
}
