/*
 * Renders one of three admin panel sections into a ColumnScope, picked by sectionIndex: a
 * withdrawal request card (0), an add-payout-method form (1), or lucky draw settings (any other
 * value). The seven fields are untyped slots whose meaning changes with the section. invoke casts
 * each slot back to the type its section expects, so the constructor used and sectionIndex must
 * agree. Edits write straight into caller-owned MutableState holders. Button presses hand those
 * same holders to WithdrawalAction or AddPaymentMethodAction, which do the actual work.
 * The file also holds the request card's copyable value row.
 */
package app.ui.screens

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renlaro.app.data.WithdrawalRequest
import com.renlaro.app.data.luckyDrawDayName
import kotlinx.coroutines.CoroutineScope
import app.game.AddPaymentMethodAction
import app.ui.components.GameButton as ActionButton
import app.ui.theme.Accent as AppYellow
import app.ui.theme.AppTypography.textFieldColors as fieldColors
import app.ui.theme.CardBackground as AppCard
import app.ui.theme.Danger as AppRed
import app.ui.theme.Green as AppGreen
import app.ui.theme.OnAccent as AppDark
import app.ui.theme.PrimaryColor as AppAccent
import app.ui.theme.TextMuted as AppMuted
import app.ui.util.Composables.paddedToggleContainer as LabeledToggle
import app.ui.util.StatusBadge
import app.viewmodel.MainViewModel
import java.text.SimpleDateFormat
import app.ui.theme.AppTypography.textFieldColors as fieldColors
import app.ui.components.GameButton as ActionButton

class AdminSectionContent {
    /**
     * Holds the draw-enabled flag in the lucky draw section and the method name in the method
     * section; for withdrawals it is the loading flag of the list the review reloads.
     */
    @JvmField val errorState: MutableState<*>
    /**
     * Holds the ticket price text in the lucky draw section and the nullable error message in the
     * method section; for withdrawals it is the request list that the review reloads.
     */
    @JvmField val valueState: MutableState<*>
    /**
     * Typed Any because the withdrawal constructor stores a WithdrawalRequest here, while the
     * other sections store the minimum-withdrawal or prize text state.
     */
    @JvmField val methodState: Any
    /**
     * Holds the date formatter for withdrawals, the ActivityResultLauncher<String> for picking a
     * logo, or the max-tickets text state for the lucky draw.
     */
    @JvmField val extraState: Any
    /**
     * Holds the MainViewModel for withdrawals, the Base64 logo string state for methods, or the
     * selected draw day (an Int from 1 to 7) for the lucky draw.
     */
    @JvmField val fieldState: Any
    /**
     * Holds the CoroutineScope for withdrawals; in the method section it is the payment method
     * list the new method is added to, and in the lucky draw section it holds the draw hour text.
     */
    @JvmField val actions: Any
    /**
     * Only 0 and 1 are matched exactly; every other value, negative ones included, renders the
     * lucky draw settings.
     */
    @JvmField val sectionIndex: Int

    /**
     * Used for the two form sections, where every slot except extraState is a MutableState owned
     * by the caller.
     */
    constructor(
        errorState: MutableState<*>,
        valueState: MutableState<*>,
        methodState: MutableState<*>,
        extraState: Any,
        fieldState: MutableState<*>,
        actions: MutableState<*>,
        sectionIndex: Int,
    ) {
        this.sectionIndex = sectionIndex
        this.errorState = errorState
        this.valueState = valueState
        this.methodState = methodState
        this.extraState = extraState
        this.fieldState = fieldState
        this.actions = actions
    }

    /**
     * Always produces the withdrawal section, because sectionIndex is fixed at 0 and the typed
     * arguments are stored in the slots that branch casts back.
     */
    constructor(
        methodState: WithdrawalRequest,
        extraState: SimpleDateFormat,
        fieldState: MainViewModel,
        actions: CoroutineScope,
        errorState: MutableState<*>,
        valueState: MutableState<*>,
    ) {
        this.sectionIndex = 0
        this.methodState = methodState
        this.extraState = extraState
        this.fieldState = fieldState
        this.actions = actions
        this.errorState = errorState
        this.valueState = valueState
    }

    /**
     * The suppression is needed because casts to MutableState<String> and similar types only check
     * the erased MutableState type, so a wrongly typed value fails later, when it is read, not at
     * the cast.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun invoke(scope: ColumnScope) {
        when (sectionIndex) {
// ===== WITHDRAWALS =====
            0 -> {
                // Throws ClassCastException if this object was built with the form constructor but
                // with sectionIndex 0.
                val r = methodState as WithdrawalRequest

                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "REQUEST", Modifier.weight(1f),
                        color = AppMuted, fontSize = 13.sp, fontWeight = FontWeight.Bold
                    )
                    StatusBadge(r.status)
                }
                Spacer(Modifier.height(8.dp))
                // Falls back to the uid when the display name is blank, so the row is never empty.
                CopyableField("User", if (r.userName.isNotBlank()) r.userName else r.uid)
                if (r.userEmail.isNotBlank()) CopyableField("Email", r.userEmail)
                // copyValue holds the bare number, so copying an amount of 500 gives "500" rather
                // than the displayed "Rs 500".
                CopyableField("Amount", "Rs ${r.amountRs}", copyValue = "${r.amountRs}", valueColor = AppYellow)
                CopyableField("Points", "${r.points} points", copyValue = "${r.points}")
                CopyableField("Method", r.methodName)
                CopyableField("Account", r.accountDetails, valueColor = AppYellow, valueFontSize = 16)
                Spacer(Modifier.height(4.dp))
                // The formatter comes from the caller, so its pattern and time zone decide how
                // both timestamps appear.
                val dateF = extraState as java.text.SimpleDateFormat
                Text(
                    "Requested: ${dateF.format(java.util.Date(r.createdAtMillis))}",
                    color = AppMuted, fontSize = 13.sp
                )
                // A reviewedAtMillis of 0 or less counts as not yet reviewed, so the Reviewed line
                // is left out.
                if (r.reviewedAtMillis > 0L) {
                    Text(
                        "Reviewed: ${dateF.format(java.util.Date(r.reviewedAtMillis))}",
                        color = AppMuted, fontSize = 13.sp
                    )
                }
                // The buttons appear only for the exact lowercase status "pending"; every other
                // status gives a read-only card.
                if (r.status == "pending") {
                    Spacer(Modifier.height(10.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        val viewModel = fieldState as MainViewModel
                        val composeScope = actions as CoroutineScope
                        // Both buttons call WithdrawalAction with the same states and scope; only
                        // the mode differs, 0 to approve and 1 to reject.
                        ActionButton(
                            "APPROVE",
                            onClick = { WithdrawalAction(viewModel, r, composeScope, errorState, valueState, 0).invoke() },
                            modifier = Modifier.weight(1f),
                            color = AppGreen,
                            height = 48.dp,
                        )
                        ActionButton(
                            "REJECT",
                            onClick = { WithdrawalAction(viewModel, r, composeScope, errorState, valueState, 1).invoke() },
                            modifier = Modifier.weight(1f),
                            color = AppRed,
                            height = 48.dp,
                        )
                    }
                }
            }

// ===== METHODS =====
            1 -> {
                val name = errorState as MutableState<String>
                val error = valueState as MutableState<String?>
                val minWithdrawal = methodState as MutableState<String>
                val launcher = extraState as ActivityResultLauncher<String>
                val logo = fieldState as MutableState<String>

                Text("ADD METHOD", color = AppYellow, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(6.dp))
                Text("NAME", color = AppMuted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                // Each keystroke also clears error, so a message from a failed add disappears as
                // soon as the name is edited.
                TextField(
                    value = name.value,
                    onValueChange = {
                        name.value = it
                        error.value = null
                    },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(color = Color(0xFF111111), fontSize = 16.sp),
                    placeholder = { Text("Method name") },
                    singleLine = true,
                    shape = RoundedCornerShape(24),
                    colors = fieldColors(),
                )
                Spacer(Modifier.height(8.dp))
                Text("MINIMUM WITHDRAWAL (RS)", color = AppMuted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                // The minimum is kept as raw text exactly as typed; turning it into a number is
                // left to AddPaymentMethodAction.
                AdminTextField(minWithdrawal.value) { minWithdrawal.value = it }
                Spacer(Modifier.height(10.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    ActionButton(
                        if (logo.value.isBlank()) "PICK LOGO"
                        else "CHANGE LOGO",
                        onClick = { launcher.launch("image/*") },
                        color = AppAccent,
                        height = 48.dp,
                    )
                    if (logo.value.isNotBlank()) {
                        Spacer(Modifier.width(10.dp))
                        // The logo is stored as Base64; a value that cannot be decoded shows no preview.
                        val bitmap: Bitmap? = remember(logo.value) {
                            // runCatching turns a Base64 decoding failure into null, and
                            // decodeByteArray returns null for bytes that are not an image, so
                            // both cases skip the preview.
                            runCatching {
                                val bytes = Base64.decode(logo.value, Base64.DEFAULT)
                                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                            }.getOrNull()
                        }
                        if (bitmap != null) {
                            Image(
                                bitmap.asImageBitmap(),
                                "New method logo",
                                Modifier.size(48.dp).clip(RoundedCornerShape(10.dp)),
                            )
                        }
                    }
                }
                Text(
                    "Logo is optional — without one the app draws a wallet icon. Images are downscaled and compressed to max ~120 KB.",
                    color = AppMuted, fontSize = 12.sp,
                )
                // The error text takes up space only while error is non-null.
                error.value?.let {
                    Spacer(Modifier.height(6.dp))
                    Text(it, color = AppRed, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                }
                Spacer(Modifier.height(10.dp))
                // The button reads the current state values only when tapped, so what AddPaymentMethodAction
                // receives is whatever the fields held at that moment.
                ActionButton(
                    "ADD METHOD",
                    onClick = { AddPaymentMethodAction(name, minWithdrawal, error, actions as MutableState<*>, logo, 1).invoke() },
                    color = AppGreen,
                    height = 48.dp,
                )
            }

// ===== LUCKY DRAW SETTINGS =====
            else -> {
                val enabled = errorState as MutableState<Boolean>
                val ticketPrice = valueState as MutableState<String>
                val prize = methodState as MutableState<String>
                val maxTickets = extraState as MutableState<String>
                val drawDay = fieldState as MutableState<Int>
                val drawHour = actions as MutableState<String>

                // Flipping the toggle only writes enabled; nothing is saved from this section
                // itself.
                LabeledToggle("Lucky Draw ON", enabled.value, { enabled.value = it })
                Spacer(Modifier.height(12.dp))
                Text("TICKET PRICE (POINTS)", color = AppMuted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                AdminTextField(ticketPrice.value) { ticketPrice.value = it }
                Spacer(Modifier.height(10.dp))
                Text("PRIZE (POINTS)", color = AppMuted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                AdminTextField(prize.value) { prize.value = it }
                Spacer(Modifier.height(10.dp))
                Text("MAX TICKETS PER PLAYER", color = AppMuted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                AdminTextField(maxTickets.value) { maxTickets.value = it }
                Spacer(Modifier.height(10.dp))
                Text("DRAW DAY", color = AppMuted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(6.dp))
                // Draws seven equal-width chips for days 1 through 7; tapping a chip stores its
                // number in drawDay, which moves the yellow fill to it.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    (1..7).forEach { day ->
                        val selected = drawDay.value == day
                        // The clip runs before the background, so the fill is cut to the rounded
                        // corners even though it is drawn with RectangleShape; the border repeats
                        // the same 12.dp radius.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(12.dp))
                                .background(
                                    if (selected) AppYellow else AppCard,
                                    RectangleShape,
                                )
                                .border(2.dp, AppYellow, RoundedCornerShape(12.dp))
                                .clickable { drawDay.value = day }
                                .padding(vertical = 8.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Shows the first three letters of the day name in capitals, so a name
                            // like "Friday" becomes "FRI".
                            Text(
                                luckyDrawDayName(day).take(3).uppercase(),
                                color = if (selected) AppDark else Color.White,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                }
                Spacer(Modifier.height(10.dp))
                Text("DRAW HOUR (0-23, PAKISTAN TIME)", color = AppMuted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                // The hour is kept as raw text like the other fields, so a value such as "7" is
                // saved as a string and any number parsing happens where the settings are used.
                AdminTextField(drawHour.value) { drawHour.value = it }
            }
        }
    }
}

/**
 * One labelled value of a request card with a COPY action. copyValue is what the clipboard gets,
 * so a card can show "Rs 500" and copy "500".
 */
@Composable
private fun CopyableField(
    label: String,
    value: String,
    copyValue: String = value,
    valueColor: Color = Color.White,
    valueFontSize: Int = 15,
) {
    val clipboard = LocalClipboardManager.current
    Row(Modifier.fillMaxWidth().padding(vertical = 3.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(label.uppercase(), color = AppMuted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            Text(value, color = valueColor, fontSize = valueFontSize.sp, fontWeight = FontWeight.Bold)
        }
        Text(
            "COPY",
            Modifier.clip(RoundedCornerShape(10.dp)).clickable { clipboard.setText(AnnotatedString(copyValue)) }
                .padding(horizontal = 10.dp, vertical = 6.dp),
            color = AppYellow,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
