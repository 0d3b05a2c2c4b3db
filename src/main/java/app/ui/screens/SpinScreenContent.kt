/*
 * The body of the lucky spin screen: top bar, the prize wheel with its pointer, the free SPIN
 * button, the rewarded-ad button for extra spins and the status lines. The free spin lands the
 * wheel through spinWheel and puts the won amount into prize; an extra spin, unlocked by a watched
 * ad, does the same into extraPrize. The dialogs over this body confirm the claims through
 * SpinPrizeClaim (TaskDeleteAction).
 */
package app.ui.screens

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Casino
import androidx.compose.material.icons.filled.Stars
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads2.RingAndClockDrawer
import app.ui.util.Composables
import app.viewmodel.MainViewModel
import com.renlaro.app.data.PlayerProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
@Composable
internal fun SpinScreenContent(
    extraSpins: Int,
    scope: CoroutineScope,
    rotation: Animatable<Float, AnimationVector1D>,
    vm: MainViewModel,
    ctx: Context,
    onBack: () -> Unit,
    profile: State<PlayerProfile>,
    result: MutableState<Int?>,
    freeSpinReady: MutableState<Boolean>,
    spinning: MutableState<Boolean>,
    message: MutableState<String?>,
    showCelebration: MutableState<Boolean>,
    extraPrize: MutableState<Int?>,
    prize: MutableState<Int?>,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    // Set true by AdCallback once the rewarded ad has been watched.
    val extraUnlocked = remember { mutableStateOf<Any?>(false) }
    // The extra spin lands the wheel in preview mode, so the amount goes to extraPrize and the
    // claim is made by the extra dialog. The flag is cleared only after the spin: clearing it
    // first would change the key and cancel this effect mid-spin.
    LaunchedEffect(extraUnlocked.value) {
        if (extraUnlocked.value == true) {
            busy.value = true
            spinWheel(rotation, true, vm, spinning, busy, extraPrize, prize, prize, busy)
            busy.value = false
            extraUnlocked.value = false
        }
    }
    // A result loaded for today means the free spin is used.
    val freeSpinUsed = result.value != null
    val onSpin: () -> Unit = remember(scope, vm) {
        {
            if (!busy.value && !spinning.value) {
                busy.value = true
                error.value = null
                message.value = null
                scope.launch {
                    spinWheel(rotation, freeSpinReady.value, vm, spinning, busy, result, prize, prize, busy)
                    busy.value = false
                    if (prize.value == null && !freeSpinReady.value) {
                        message.value = "Come back tomorrow for your next free spin"
                    }
                }
            }
        }
    }
    val onWatchAd = remember(ctx) {
        TournamentOrAdAction(
            ctx,
            busy as MutableState<Any?>,
            error,
            extraUnlocked,
            extraUnlocked,
        )
    }
    Column(
        Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Composables.TopBar("LUCKY SPIN", profile.value.coins, onBack)
        Spacer(Modifier.height(20.dp))
        // The wheel is drawn from the rotation in degrees; the pointer sits over its top edge.
        Box(Modifier.size(300.dp), contentAlignment = Alignment.Center) {
            val drawWheel = remember(rotation) { RingAndClockDrawer(rotation, 3) }
            Canvas(Modifier.fillMaxSize()) { drawWheel(this) }
            Icon(
                Icons.Filled.ArrowDropDown,
                null,
                Modifier.align(Alignment.TopCenter).size(56.dp),
                tint = Color.White,
            )
        }
        Spacer(Modifier.height(20.dp))
        Composables.gradientButton(
            text = when {
                busy.value || spinning.value -> "SPINNING…"
                freeSpinUsed -> "FREE SPIN USED"
                else -> "SPIN"
            },
            onClick = onSpin,
            modifier = Modifier.fillMaxWidth(),
            gradientStart = Color(0xFFFFC93C),
            gradientEnd = Color.White,
            enabled = !freeSpinUsed && !busy.value && !spinning.value,
        )
        Spacer(Modifier.height(12.dp))
        if (freeSpinUsed) {
            Text(
                "Come back tomorrow for your next free spin",
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(12.dp))
            // Extra spins are offered only after the free spin, behind a rewarded ad.
            if (extraSpins > 0) {
                Composables.gradientButton(
                    text = "WATCH AD FOR EXTRA SPIN ($extraSpins LEFT)",
                    onClick = onWatchAd,
                    modifier = Modifier.fillMaxWidth(),
                    gradientStart = Color(0xFF9B5CFF),
                    gradientEnd = Color.White,
                    enabled = !busy.value && !spinning.value,
                )
            }
        }
        message.value?.let {
            Spacer(Modifier.height(10.dp))
            Text(it, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        }
        error.value?.let {
            Spacer(Modifier.height(10.dp))
            Text(it, color = Color(0xFFFF6B6B), fontSize = 14.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
        }
    }
}

/**
 * Confirm action of a spin prize dialog: TaskDeleteAction closes the dialog by clearing the prize
 * state and credits the amount, kind 0 through a SpinCountLoader as today's free spin, any other
 * kind through an ExtraSpinChecker as an extra spin.
 */
typealias SpinPrizeClaim = TaskDeleteAction

/** Credits [amount] as today's free spin (stored in [result]), or says to come back tomorrow. */
@Suppress("UNCHECKED_CAST")
class SpinCountLoader(
    private val amount: Int,
    private val message: MutableState<*>,
    private val result: MutableState<*>,
    private val celebration: MutableState<*>,
    private val vm: MainViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val credited = vm.localStore.recordSpin(amount)
        if (credited > 0) {
            (result as MutableState<Int?>).value = credited
            (message as MutableState<String?>).value = "+$credited coins added!"
            (celebration as MutableState<Boolean>).value = true
            vm.refreshProfile(false)
            vm.syncProfile(false)
        } else {
            (message as MutableState<String?>).value = "Come back tomorrow for your next free spin"
        }
    }
}

/** Credits [amount] as an extra spin; a failed write shows its message in [error]. */
@Suppress("UNCHECKED_CAST")
class ExtraSpinChecker(
    private val amount: Int,
    private val message: MutableState<*>,
    private val celebration: MutableState<*>,
    private val error: MutableState<*>,
    private val vm: MainViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val credited = runCatching { vm.localStore.recordExtraSpin(amount) }.getOrElse {
            (error as MutableState<String?>).value = "Could not add your extra spin prize. Try again."
            return
        }
        (message as MutableState<String?>).value = "+$credited coins added!"
        (celebration as MutableState<Boolean>).value = true
        vm.refreshProfile(false)
        vm.syncProfile(false)
    }
}

/** Icon of the free-spin prize dialog. */
@Composable
internal fun PrizeIcon() {
    Box(
        Modifier.size(64.dp).clip(CircleShape).background(Color(0xFFFFC93C)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(Icons.Filled.Stars, null, Modifier.size(40.dp), tint = Color.White)
    }
}

/** Icon of the extra-spin prize dialog. */
@Composable
internal fun ExtraSpinIcon() {
    Box(
        Modifier.size(64.dp).clip(CircleShape).background(Color(0xFF9B5CFF)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(Icons.Filled.Casino, null, Modifier.size(40.dp), tint = Color.White)
    }
}

