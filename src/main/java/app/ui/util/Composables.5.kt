/*
 * Builds the payout screen and the small pieces that show withdrawal history, plus a few layout
 * and state helpers. PayoutScreen reads the profile and app settings from MainViewModel as Compose
 * state and keeps the form inputs in remembered local state. Its LaunchedEffect blocks pick a
 * default payment method and prefill saved payout details once. It then passes everything to
 * PayoutContent and shows MethodDialog while the picker flag is set. WithdrawalRequestRow puts
 * PaymentMethodLogo and StatusBadge together into one history row, and the top-level values at the
 * end are process-wide mutable holders.
 */
package app.ui.util

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renlaro.app.data.PaymentMethod
import com.renlaro.app.data.WithdrawalRequest
import com.renlaro.app.data.hasSavedPayout
import app.game.PourAnimController
import app.ui.screens.PayoutContent
import app.ui.theme.AppColors
import app.viewmodel.MainViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.Volatile

@Composable
fun PayoutScreen(vm: MainViewModel, onBack: () -> Unit) {
    val profile by vm.profileState.collectAsState()
    val settings by vm.appSettingsFlow.collectAsState()
    var points by remember { mutableStateOf("") }
    var amountRs by remember { mutableStateOf("") }
    var selectedMethod by remember { mutableStateOf<PaymentMethod?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var success by remember { mutableStateOf<String?>(null) }
    var showMethodPicker by remember { mutableStateOf(false) }
    var isEditing by remember { mutableStateOf(false) }
    var accountPrefilled by remember { mutableStateOf(false) }
    var methodPrefilled by remember { mutableStateOf(false) }
    // 2 = saved payout details are shown, 1 = the form is shown
    var checkoutMode by remember { mutableStateOf(if (profile.hasSavedPayout()) 2 else 1) }
    val methods = settings.paymentMethods.filter { it.enabled }
    // A setting of zero or below becomes 1, so the division below never divides by zero; for
    // example, 250 points at 100 per Rs gives maxRs 2 through integer division.
    val pointsPerRs = settings.pointsPerRs.coerceAtLeast(1)
    // Empty or non-numeric input counts as 0 points.
    val pointsValue = (points.toIntOrNull() ?: 0)
    val maxRs = pointsValue / pointsPerRs
    val paymentMethods = settings.paymentMethods
    // Keyed on the method list, so it reruns when settings change. It keeps the current selection
    // if its id is still enabled, otherwise it falls back to the first enabled method, or null
    // when none are enabled.
    LaunchedEffect(paymentMethods) {
        val enabled = settings.paymentMethods.filter { it.enabled }
        selectedMethod = enabled.firstOrNull { it.id == selectedMethod?.id } ?: enabled.firstOrNull()
    }

    // The accountPrefilled flag lets the body run at most once per screen instance, so later
    // profile emissions do not overwrite what the user has typed.
    LaunchedEffect(profile.savedPayoutAccount) {
        if (!accountPrefilled && profile.hasSavedPayout()) {
            amountRs = profile.savedPayoutAccount.trim()
            accountPrefilled = true
        }
    }

    // This has the same once-only guard. If the saved id is not among the enabled methods, the
    // current selection is kept.
    LaunchedEffect(paymentMethods, profile.savedPayoutMethodId) {
        if (!methodPrefilled && profile.hasSavedPayout()) {
            selectedMethod = methods.firstOrNull { it.id == profile.savedPayoutMethodId } ?: selectedMethod
            methodPrefilled = true
        }
    }

    // The lambda is remembered per onBack but reads the state delegates when it is called, so it
    // sees the current isEditing. While editing, back returns to the saved view (mode 2) and
    // clears the error instead of leaving the screen.
    val handleBack: () -> Unit = remember(onBack) {
        {
            if (isEditing) {
                isEditing = false
                checkoutMode = 2
                error = null
            } else {
                onBack()
            }
        }
    }

    ContentBox {
        PayoutContent(
            onBack = handleBack,
            methods = methods,
            profileState = profile,
            vm = vm,
            pointsValue = pointsValue,
            settings = settings,
            selectedMethodState = checkoutMode,
            errorMessage = error,
            successMessage = success,
            isEditing = isEditing,
            selectedMethod = selectedMethod,
            amountInput = amountRs,
            amountLimit = maxRs,
            draft = points,
            formValue = showMethodPicker
        )
    }
    if (showMethodPicker) {
        MethodDialog(
            vm = vm,
            methods = paymentMethods,
            onDismiss = { showMethodPicker = false }
        )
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
var sharedHolder: V3.m0_2? = null

@Volatile
var cachedSecondaryStyle: V3.m0_2? = null

@Volatile
var cachedTertiaryStyle: V3.m0_2? = null

/**
 * Unlike the holders above, this one is not volatile, and it stays null until something assigns
 * it.
 */
var arrowBackIcon: ImageVector? = null
