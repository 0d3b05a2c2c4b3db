/*
 * Shared Compose helpers and a few non-UI routines, grouped in one object. ScoreScreen builds a
 * full-screen dialog that cannot be dismissed, starts a result sound, and animates the score
 * counting up from zero. It then passes its state holders to ScoreScreenContent. handleClick and
 * handleSilentClick take the same kind of clicked and pressed states and run a callback only once.
 * The rest is independent: drawn icons, a score badge, seeded confetti, a colour lightness shift,
 * level loading through the view model's scope, one-write argument slots tracked by bitmasks, and
 * a pointer-event filter.
 */
package app.ui.util

import android.content.Context
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewModelScope
import app.audio.SoundPlayer
import game.GameViewModel
import java.lang.reflect.Method
import kotlin.random.Random
import kotlinx.coroutines.launch
import app.ads2.ConfettiPiece
import app.ui.theme.AppColors
import app.ui.theme.AppTypography

object Composables {
    @Volatile
    @JvmField
    var sharedInstance: V3.m0_2? = null

    @JvmField
    var cachedIcon: h0.f_2? = null

    @JvmField
    var lastTime: Long = 0L

    @JvmField
    var cachedMethod: Method? = null

    @Composable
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
    fun rememberStateHolder(): R.g_2 {
        // The holder is restored through the saver R.g_2.d, or created by R.h_2.b the first time.
        val holder = rememberSaveable(saver = R.g_2.d, init = R.h_2.b)
        // Runs on every composition, so holder.c always holds the registry currently in scope
        // rather than the one seen at creation.
        holder.c = LocalSaveableStateRegistry.current
        return holder
    }

    @Composable
    fun DecorationIcon(size: Dp) {
        Canvas(modifier = Modifier.size(size)) {
            drawDecoration()
        }
    }

    @Composable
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
            ScoreScreenContent(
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

    fun requestLevel(levelIndex: Int, resultState: MutableState<Any?>, viewModel: GameViewModel) {
        SoundPlayer.playStart()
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

    // Stores an int argument of the current operation; each slot may be written only once.
    fun pushIntArgument(operations: J.H_2, parameter: Int, value: Int) {
        // An Int shift uses only the low five bits of the shift count, so only parameters 0 to 31
        // map to distinct bits.
        val mask = 1 shl parameter
        val pushedMask = operations.l
        if ((pushedMask and mask) != 0) {
            // Reached when this parameter's bit is already set in operations.l.
            I.d_2.X("Already pushed argument " + operations.W().b(parameter))
        }
        operations.l = mask or pushedMask
        // The slot is found by going back W().a_3 from operations.i and then forward by parameter.
        // Example: i = 10, a_3 = 3, parameter 1 gives index 8.
        operations.h[operations.i - operations.W().a_3 + parameter] = value
    }

    @Composable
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

    // Stores an object argument of the current operation; each slot may be written only once.
    fun pushObjectArgument(operations: J.H_2, parameter: Int, value: Any?) {
        val mask = 1 shl parameter
        // Object slots use their own mask m, so an int slot and an object slot with the same
        // number do not collide.
        val pushedMask = operations.m
        if ((pushedMask and mask) != 0) {
            I.d_2.X("Already pushed argument " + operations.W().c(parameter))
        }
        operations.m = mask or pushedMask
        // Same indexing as the int version, but on array j, offset k and W().b.
        operations.j[operations.k - operations.W().b + parameter] = value
    }

    @Composable
    fun MessageDialog(
        title: String,
        message: String,
        onDismiss: () -> Unit
    ) {
        InfoDialog(title, message, onDismiss)
    }

    /**
     * Same once-only guard as handleClick, but with no click sound.
     */
    fun handleSilentClick(onClick: () -> Unit, clicked: MutableState<Boolean>, pressed: MutableState<Boolean>) {
        if (!clicked.value) {
            clicked.value = true
            pressed.value = false
            onClick()
        }
    }

    // Non-negative amounts blend the color toward white, negative amounts scale it toward black.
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

    @Composable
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
                    startX = rng.nextFloat(),
                    startY = rng.nextFloat(),
                    speed = rng.nextFloat() * 0.65f + 0.35f,
                    size = rng.nextFloat() * 10f + 6f,
                    color = colors[rng.nextInt(0, colors.size)],
                    rotation = (rng.nextFloat() - 0.5f) * 720f,
                    swaySpeed = (rng.nextFloat() - 0.5f) * 60f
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
    suspend fun awaitMatchingEvent(scope: AwaitPointerEventScope): PointerEvent {
        // Events that fail the n0.q_2.a check on any change are dropped. The function suspends
        // until an event passes or the scope is cancelled.
        var event = scope.awaitPointerEvent(PointerEventPass.Main)
        while (!event.changes.all { n0.q_2.a(it) }) {
            event = scope.awaitPointerEvent(PointerEventPass.Main)
        }
        return event
    }
}
