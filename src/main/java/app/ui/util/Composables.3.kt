/*
 * Provides shared Compose UI pieces and two small non-UI helpers. The UI pieces are an
 * empty-requests card, a modal reward dialog whose amount counts up and whose collect button can
 * wait on an ad callback, a round icon tile that scales when pressed, and a payout-account row
 * that switches between saved and unsaved layouts. Each composable keeps its own state in
 * `remember` and reports user actions only through the lambdas it is given. The helpers build a
 * font family resolver that follows the system font-weight setting and turn a route into a
 * navigation deep-link string. Two volatile holder fields give threads one place to share a
 * `SharedHolder`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.util

import android.content.Context
import android.os.Build
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.AndroidFontLoader
import androidx.compose.ui.text.font.AndroidFontResolveInterceptor
import androidx.compose.ui.text.font.AndroidFontResolveInterceptorHelperApi31
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.shared.SharedHolder
import app.ui.theme.AppColors
import com.renlaro.app.data.PaymentMethod
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.hasSavedPayout
import com.renlaro.app.data.maskPayoutAccount
import com.renlaro.app.data.savedPayoutMethod
import kotlinx.coroutines.launch

object Composables {

    @Volatile
    @JvmField
    var sharedHolder: SharedHolder? = null

    @Volatile
    @JvmField
    var secondaryHolder: SharedHolder? = null

    /**
     * Centred card with a gradient background and an accent border, shown when there are no
     * requests.
     */
    @Composable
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
            SpacerBox(72f)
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
            AndroidFontResolveInterceptorHelperApi31.fontWeightAdjustment(context)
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
        val account = if (saved) methods.savedPayoutMethod(profile) else null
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
}
