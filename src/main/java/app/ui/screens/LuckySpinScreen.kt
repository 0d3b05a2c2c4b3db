/*
 * Shows the lucky spin screen. It keeps the screen's UI state in remembered values, passes that
 * state to SpinScreenContent, and lays reward dialogs and a confetti celebration over it. The
 * rotation keeps turning in whole circles while the spinning flag is set. angleToSegment turns a
 * final angle into an index of wheelValues. A non-null prize or extraPrize opens its dialog, and
 * that dialog's confirm action is a SpinPrizeClaim built over the same states.
 */
package app.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.ui.components.RewardDialog
import app.ui.util.ContentBox as ScreenBackground
import app.ui.components.CelebrationEffect
import app.ui.util.Composables
import app.viewmodel.MainViewModel

/**
 * Holds one colour for each of the eight segments. The order must match wheelValues, because a
 * single segment index picks from both lists.
 */
val wheelColors = listOf(
    Color(0xFFFFC93C),   // 10 — gold
    Color(0xFF2EE06F),   // 20 — green
    Color(0xFFFF5A8A),   // 30 — pink
    Color(0xFF2E7DFF),   // 50 — blue
    Color(0xFF9B5CFF),   // 100 — purple
    Color(0xFFFF7A1A),   // 50 — orange
    Color(0xFF29D3FF),   // 30 — cyan
    Color(0xFFFF4D4D)    // 20 — red
)

/** Prize of each of the eight wheel segments, in the same order as [wheelColors]. */
val wheelValues = listOf(10, 20, 30, 50, 100, 50, 30, 20)

@Composable
fun SpinScreen(vm: MainViewModel, onBack: () -> Unit) {
    val profile = vm.profileState.collectAsState()
    val result = remember { mutableStateOf<Int?>(null) }
    val spinning = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<String?>(null) }
    val prize = remember { mutableStateOf<Int?>(null) }
    // Passed to SpinScreenContent under the name freeSpinReady, and it starts false.
    val serverHandlesFreeSpin = remember { mutableStateOf(false) }
    val extraPrize = remember { mutableStateOf<Int?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    // Subscribed for recomposition (the spin settings hold the extra spins per day); the value
    // itself is not read here.
    vm.spinConfigState.collectAsState()
    // Read straight from the view model on each composition, so the shown count changes only when
    // something else recomposes this function, such as a spin settings emission.
    val extraSpins = vm.getExtraSpinsLeft()
    val ctx = LocalContext.current
    val showCelebration = remember { mutableStateOf(false) }
    // Remembered so the wheel keeps its built-up angle across recompositions. It is passed to
    // SpinScreenContent together with scope.
    val rotation = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so the stored spin result loads once when the screen enters composition and
    // not on every recomposition.
    LaunchedEffect(Unit) {
        result.value = vm.loadSpinResult()
    }
    // Restarts whenever spinning flips. While it is true, each pass adds a full 360 degrees, so
    // the wheel turns without a break. When it turns false, the running loop is cancelled and the
    // new one exits at once, which leaves the angle where it stopped.
    LaunchedEffect(spinning.value) {
        while (spinning.value) {
            rotation.animateTo(rotation.value + 360f)
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        ScreenBackground {
            SpinScreenContent(
                extraSpins = extraSpins,
                scope = scope,
                rotation = rotation,
                vm = vm,
                ctx = ctx,
                onBack = onBack,
                profile = profile,
                result = result,
                freeSpinReady = serverHandlesFreeSpin,
                spinning = spinning,
                message = message,
                showCelebration = showCelebration,
                extraPrize = extraPrize,
                prize = prize,
                busy = busy,
                error = error
            )
        }
        // The claim is remembered with scope, view model and amount as keys, so each prize keeps
        // one callback and a new amount builds a new one. This dialog passes 0 as the last
        // argument and the extra dialog passes 1, and the two pass their states in different
        // orders.
        prize.value?.let { won ->
            val onClaim = remember(scope, vm, won) {
                SpinPrizeClaim(scope, prize, vm, won, message, result, showCelebration, 0)
            }
            RewardDialog("Lucky Spin", "YOU WON!", won, icon = { PrizeIcon() }, onConfirm = onClaim)
        }
        extraPrize.value?.let { won ->
            val onClaim = remember(scope, vm, won) {
                SpinPrizeClaim(scope, extraPrize, vm, won, message, showCelebration, error, 1)
            }
            // showCoins is false here, unlike in the main prize dialog.
            RewardDialog("Extra Spin", "YOU WON!", won, showCoins = false, icon = { ExtraSpinIcon() }, onConfirm = onClaim)
        }
        // The flag is cleared by the trailing lambda given to CelebrationEffect, which removes
        // both effects on the next recomposition.
        if (showCelebration.value) {
            CelebrationEffect { showCelebration.value = false }
            Composables.ConfettiEffect(Modifier.fillMaxSize())
        }
    }
}

/** Maps a wheel rotation in degrees to a segment index of [wheelValues]. */
fun angleToSegment(declinedAngle: Float): Int {
    // Each of the eight segments spans 360 / 8 = 45 degrees.
    val seg = 45f
    // Negates the angle and folds it into the range 0 to below 360, even for negative input,
    // because Kotlin's % keeps the sign of the dividend. For example, 100 degrees gives -100 % 360
    // = -100, plus 360 = 260, and 260 % 360 = 260.
    val a = (((0f - declinedAngle) % 360f) + 360f) % 360f
    // Continuing the example, 260 / 45 = 5.78, truncated to 5, so the segment is wheelValues[5] =
    // 50. The modulo keeps the index within the list size.
    return (a / seg).toInt() % wheelValues.size
}
