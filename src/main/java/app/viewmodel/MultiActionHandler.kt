/*
 * Acts as one callback whose behaviour depends on kind, with arg1 and arg2 as the inputs for each
 * kind. Profile kinds return a changed copy of the incoming PlayerProfile. Kind 2 returns a new
 * mission state and reports its coins through an IntRef, and kind 4 draws a bar chart into a
 * DrawScope. Kinds 5 to 8 update the local store or Compose state, and any other kind handles the
 * Google sign-in ActivityResult. Every input is cast unchecked, so an argument in the wrong slot
 * throws ClassCastException when invoke runs.
 */
package app.viewmodel

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.lifecycle.viewModelScope
import app.ui.theme.AppColors
import com.renlaro.app.data.AchievementDef
import com.renlaro.app.data.DailyMissionState
import com.renlaro.app.data.DailyMissionsConfig
import com.renlaro.app.data.PaymentMethod
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.TubeLook
import com.renlaro.app.data.claimFinishAllBonus
import com.renlaro.app.data.googleSignInAbortedMessage
import com.renlaro.app.data.pktDateString
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

// Handles profile edits, mission bonus claims, chart drawing, list toggles and the sign-in result; the branch is chosen by kind.
internal class MultiActionHandler(
    private val arg1: Any?,
    private val kind: Int,
    private val arg2: Any?,
) : (Any?) -> Any? {
    constructor(kind: Int, arg1: Any?, arg2: Any?) : this(arg1, kind, arg2)

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val p = value as PlayerProfile
                return if (p.uid == this.arg1 as String) p.copy(displayName = this.arg2 as String) else p
            }
            1 -> {
                val p = value as PlayerProfile
                val id = this.arg1 as String
                // Buying a look deducts its cost, makes arg1 the selected look and adds it to
                // ownedTubeLooks in a single copy, so all three fields change together.
                return p.copy(
                    coins = p.coins - (this.arg2 as TubeLook).cost,
                    selectedTubeLook = id,
                    ownedTubeLooks = p.ownedTubeLooks + id
                )
            }
            2 -> {
                val s = value as DailyMissionState
                // The claim is worked out against the current missions config and today's
                // pktDateString date. The reward is written into the caller's IntRef because
                // invoke can return only the new state.
                val r = claimFinishAllBonus(
                    (this.arg1 as MainViewModel).dailyMissionsConfigState.value as DailyMissionsConfig,
                    s,
                    pktDateString()
                )
                (this.arg2 as Ref.IntRef).element = r.rewardCoins
                return r.state
            }
            3 -> {
                val p = value as PlayerProfile
                val m = this.arg2 as PaymentMethod
                return p.copy(
                    savedPayoutMethodId = m.id, savedPayoutMethodName = m.name, savedPayoutAccount = this.arg1 as String
                )
            }
            4 -> {
                val scope = value as DrawScope
                val values = this.arg1 as List<Int>
                // maxHits is at least 1, so the division below never divides by zero, even for an
                // empty or all-zero list; slotWidth likewise divides by at least 1.
                val maxHits = (values.maxOrNull() ?: 0).coerceAtLeast(1)
                val slotWidth = scope.size.width / values.size.coerceAtLeast(1)
                val barWidth = slotWidth * 0.52f
                val labels = this.arg2 as List<String>
                // 44 px at the bottom are kept for labels and 30 px at the top for value text.
                // Example: a 300×200 canvas with values [2, 5, 0] gives maxHits 5, slotWidth 100,
                // barWidth 52 and baseline 156. The bar for 5 is 126 tall, and its left edge is
                // 100 + 24 = 124.
                val baseline = scope.size.height - 44f
                values.indices.forEach { i ->
                    val value = values[i]
                    val barHeight = (value.toFloat() / maxHits) * (baseline - 30f)
                    val left = (slotWidth * i) + (slotWidth - barWidth) / 2f
                    // The gradient spans only the bar's own height, so every bar shows the full
                    // top-to-bottom colour range. The drawn height is at least 4 px, so a zero
                    // value still leaves a visible sliver.
                    scope.drawRoundRect(
                        brush = Brush.verticalGradient(
                            listOf(
                                AppColors.chartBarTop,
                                AppColors.chartBarMiddle,
                                AppColors.chartBarBottom
                            ),
                            startY = baseline - barHeight,
                            endY = baseline
                        ),
                        topLeft = Offset(left, baseline - barHeight),
                        size = Size(barWidth, barHeight.coerceAtLeast(4f)),
                        cornerRadius = CornerRadius(6f, 6f)
                    )
                    // The value text sits 8 px above the bar top but never above y = 30, so the
                    // 126-tall bar in the example has its text at 30 rather than 22.
                    scope.drawContext.canvas.nativeCanvas.drawText(
                        value.toString(),
                        left + barWidth / 2f,
                        (baseline - barHeight - 8f).coerceAtLeast(30f),
                        Paint().apply {
                            color = Color.WHITE
                            textSize = 30f
                            typeface = Typeface.DEFAULT_BOLD
                            textAlign = Paint.Align.CENTER
                        }
                    )
                    // Labels come from arg2 by index; if the label list is shorter, the extra bars
                    // get an empty label instead of an exception.
                    scope.drawContext.canvas.nativeCanvas.drawText(
                        labels.getOrNull(i).orEmpty(),
                        left + barWidth / 2f,
                        scope.size.height - 6f,
                        Paint().apply {
                            color = Color.argb(255, 201, 191, 255)
                            textSize = 26f
                            typeface = Typeface.DEFAULT_BOLD
                            textAlign = Paint.Align.CENTER
                        }
                    )
                }
                // Baseline under the bars
                scope.drawLine(
                    color = androidx.compose.ui.graphics.Color.White.copy(alpha = 0.35f),
                    start = Offset(0f, baseline),
                    end = Offset(scope.size.width, baseline),
                    strokeWidth = 2f
                )
            }
            5 -> {
                val enabled = value as Boolean
                val vm = this.arg2 as MainViewModel
                val id = this.arg1 as String
                // The enabled flag is written in a coroutine, so invoke returns before the store
                // write finishes.
                vm.viewModelScope.launch { vm.localStore.setTubeLookEnabled(id, enabled) }
            }
            6 -> {
                // Only true clears displayName on the matching profile in the list; false
                // leaves the state untouched.
                if (value as Boolean) {
                    val state = this.arg1 as MutableState<List<PlayerProfile>>
                    state.value = state.value.map {
                        if (it.uid == (this.arg2 as PlayerProfile).uid) it.copy(displayName = "") else it
                    }
                }
            }
            7 -> {
                val enabled = value as Boolean
                val state = this.arg1 as MutableState<List<PaymentMethod>>
                state.value = state.value.map {
                    if (it.id == (this.arg2 as PaymentMethod).id) it.copy(enabled = enabled) else it
                }
            }
            8 -> {
                val newValue = value as String
                val state = this.arg2 as MutableState<Map<String, String>>
                state.value =
                    state.value + ((this.arg1 as AchievementDef).id to newValue)
            }
            else -> {
                val result = value as ActivityResult
                // -1 is Activity.RESULT_OK; any other code, including cancellation, is reported as
                // an aborted sign-in.
                when (result.resultCode) {
                    -1 -> {
                        val vm = this.arg1 as MainViewModel
                        val onSignedIn = this.arg2 as () -> Unit
                        val cb: (Boolean) -> Unit = { ok -> if (ok) onSignedIn() }
                        // The result is passed on only when cloud features are on and a backend
                        // exists. Otherwise the user sees the message, and the callback gets false
                        // at once.
                        if (vm.cloudEnabled && vm.backend != null) {
                            vm.noticeMessage.value = null
                            vm.viewModelScope.launch { vm.googleSignInCoroutine(result.data, cb) }
                        } else {
                            val msg =
                                "Google sign-in is not available right now. Check your connection and try again."
                            vm.noticeMessage.value = msg
                            vm.showMessage(msg)
                            cb.invoke(false)
                        }
                    }
                    else -> {
                        val vm = this.arg1 as MainViewModel
                        val msg = googleSignInAbortedMessage()
                        vm.noticeMessage.value = msg
                        vm.showMessage(msg)
                    }
                }
            }
        }
        return Unit
    }
}
