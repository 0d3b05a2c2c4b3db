/*
 * Renders one of four Compose sections inside a caller's ColumnScope, picking the section by an
 * index fixed at construction. The state each section needs arrives through four untyped slots
 * whose meaning depends on that index. Each section casts the slots to the types it expects, so a
 * slot holding the wrong type fails with a ClassCastException when that section is composed. Most
 * sections only read and write the MutableState objects they are given. The spin settings section
 * also passes two of them to the spin-settings save, and the invite section uses the
 * Android clipboard and the share chooser.
 */
package app.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renlaro.app.data.PaymentMethod
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.WithdrawalRequest
import app.ui.components.SectionCard as EmptyState
import app.ui.components.PrimaryButton
import app.ui.util.Composables.textButton as SecondaryButton
import app.ui.util.WithdrawalRequestRow
import app.ui.theme.Accent
import app.ui.theme.AccentSecondary
import app.ui.theme.CardSurface
import app.ui.theme.AppTypography.inputTextStyle as FieldTextStyle
import app.ui.theme.OnAccent
import app.ui.theme.StatusColor
import app.ui.theme.TextSecondary
import app.ui.theme.AppTypography.textFieldColors as fieldColors
import app.viewmodel.MainViewModel

/**
 * Card and sheet contents selected by [screenIndex]: extra spin settings (0), payout account
 * details (1), the withdrawal request history (2) and the invite code card (any other index).
 */
@Suppress("UNCHECKED_CAST")
class ReferralWithdrawSections private constructor(
    private val screenIndex: Int,
    private val primaryState: MutableState<*>,
    private val secondaryState: Any?,
    private val dataSource: Any?,
    private val auxState: Any?
) {
    /**
     * Always builds the account details section: primary holds the entered text, secondary and
     * source are nullable string states cleared on every edit, and aux holds the saved flag.
     */
    constructor(
        primary: MutableState<*>,
        secondary: MutableState<*>,
        source: MutableState<*>,
        aux: MutableState<*>
    ) : this(1, primary, secondary, source, aux)

    /**
     * General form used for index 0 and index 2. For index 0, source is the MainViewModel and
     * secondary and aux are the states passed to the spin-settings save. For index 2, source is the
     * close callback and aux is the payment method list. Source and aux are stored as dataSource
     * and auxState, not in argument order.
     */
    constructor(source: Any?, aux: Any?, primary: MutableState<*>, secondary: MutableState<*>, index: Int) : this(
        index, primary, secondary, source, aux
    )

    /**
     * Builds the invite code section under index 3, which falls to the else branch: the link text
     * goes to dataSource, the context to secondaryState, state (the profile) to auxState, and
     * mutableState (the status message) to primaryState.
     */
    constructor(dataSource: String, context: Context, state: State<*>, mutableState: MutableState<*>) :
        this(3, mutableState, context, dataSource, state)

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Any index other than 0, 1 or 2 shows the invite card, so an unexpected or negative index
        // still composes something instead of throwing here.
        when (screenIndex) {
            0 -> scope.extraSpinsSection()
            1 -> scope.accountDetailsSection()
            2 -> scope.gradientBackground()
            else -> scope.inviteCodeSection()
        }
    }

    @Composable
    private fun ColumnScope.extraSpinsSection() {
        // The entered count stays a String and is handed to the spin-settings save
        // (AdminActionRunnable kind 1) as text, together with the secondaryState (error) and
        // auxState (current spin config) slots.
        val extraSpins = primaryState as MutableState<String>
        val viewModel = dataSource as MainViewModel
        Text("EXTRA SPINS", color = Accent, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        Text(
            "After the free daily spin, players can watch an ad for an extra spin. This is how many extra spins each player can earn per day (0 = off).",
            color = TextSecondary,
            fontSize = 13.sp
        )
        Spacer(Modifier.height(10.dp))
        Text("EXTRA SPINS PER DAY", color = TextSecondary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        NumberField(extraSpins.value) { extraSpins.value = it }
        Spacer(Modifier.height(12.dp))
        PrimaryButton(
            "SAVE SPIN SETTINGS",
            onClick = {
                AdminActionRunnable(
                    viewModel,
                    extraSpins as MutableState<Any?>,
                    secondaryState as MutableState<Any?>,
                    auxState as MutableState<Any?>,
                    1
                ).invoke()
            },
            modifier = Modifier.fillMaxWidth(),
            color = Accent,
            contentColor = OnAccent,
            highlighted = true
        )
    }

    @Composable
    private fun ColumnScope.accountDetailsSection() {
        val accountDetails = primaryState as MutableState<String>
        val saved = auxState as MutableState<Boolean>
        Text("ACCOUNT DETAILS", color = TextSecondary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        // Each edit also sets the states held in secondaryState and dataSource to null, so
        // whatever they held for the previous text is dropped as soon as the text changes.
        OutlinedTextField(
            value = accountDetails.value,
            onValueChange = {
                accountDetails.value = it
                (secondaryState as MutableState<String?>).value = null
                (dataSource as MutableState<String?>).value = null
            },
            modifier = Modifier.fillMaxWidth(),
            textStyle = FieldTextStyle,
            placeholder = { Text("Account details") },
            singleLine = true,
            shape = RoundedCornerShape(24),
            colors = fieldColors()
        )
        Spacer(Modifier.height(10.dp))
        // The hint only reads the saved flag from auxState; nothing in this section ever sets it.
        Text(
            if (saved.value) "Save the details above as your payout account." else "Save these details once — next time Cash Out will fill them in for you.",
            color = TextSecondary,
            fontSize = 13.sp
        )
    }

    @Composable
    private fun ColumnScope.gradientBackground() {
        // Slots for index 2 are the loading flag, the request list state, the close callback and
        // the PaymentMethod list used to label each row.
        val loading = primaryState as MutableState<Boolean>
        val requests = secondaryState as State<List<WithdrawalRequest>>
        val onClose = dataSource as () -> Unit
        val methods = auxState as List<PaymentMethod>
        Column(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
            Spacer(Modifier.height(12.dp))
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Keeps the title centred opposite the close button
                Spacer(Modifier.width(48.dp))
                Text("RECORD", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.SemiBold)
                Box(
                    Modifier
                        .size(48.dp)
                        .clip(RoundedCornerShape(14))
                        .background(CardSurface)
                        .clickable { onClose() },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(Icons.Filled.Close, "Close", Modifier.size(26.dp), tint = Color.White)
                }
            }
            Spacer(Modifier.height(16.dp))
            // weight(1f) gives the scrolling list all the height left under the header, so a long
            // history scrolls while the header stays in place; the trailing spacer keeps the last
            // row clear of the bottom edge.
            Column(Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState())) {
                when {
                    // While loading is true the message replaces the list entirely, even if
                    // requests already holds items.
                    loading.value -> Text(
                        "Loading your requests…",
                        Modifier.fillMaxWidth(),
                        color = TextSecondary,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                    else -> {
                        val itemsIndexed = requests.value
                        when {
                            itemsIndexed.isEmpty() -> EmptyState { Text("No requests yet") }
                            else -> {
                                itemsIndexed.forEach { req ->
                                    WithdrawalRequestRow(req, findMethod(methods, req))
                                    Spacer(Modifier.height(8.dp))
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.height(16.dp))
            }
        }
    }

    @Composable
    private fun ColumnScope.inviteCodeSection() {
        val status = primaryState as MutableState<String?>
        val context = secondaryState as Context
        val inviteLink = dataSource as String
        val profile = auxState as State<PlayerProfile>
        Text("YOUR INVITE CODE", color = TextSecondary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        Text(
            profile.value.inviteCode,
            Modifier.fillMaxWidth(),
            color = Color.White,
            fontSize = 32.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(6.dp))
        Text(
            "Friends invited: ${profile.value.invitesCount}",
            Modifier.fillMaxWidth(),
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(6.dp))
        Text(inviteLink, Modifier.fillMaxWidth(), color = TextSecondary, fontSize = 13.sp, textAlign = TextAlign.Center)
        Spacer(Modifier.height(12.dp))
        // Copying writes a plain-text clip labelled invite and sets the status line; nothing in
        // this section clears that status afterwards.
        SecondaryButton(
            "COPY INVITE LINK",
            onClick = {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("invite", inviteLink))
                status.value = "Invite link copied"
            },
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(10.dp))
        // The chooser gets a null title, so the system's default title is shown, and the shared
        // text carries both the code and the link.
        PrimaryButton(
            "SHARE INVITE",
            onClick = {
                val share = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, "Use my invite code ${profile.value.inviteCode}: $inviteLink")
                }
                context.startActivity(Intent.createChooser(share, null))
            },
            modifier = Modifier.fillMaxWidth(),
            color = AccentSecondary
        )
        // Reading status once into a local lets the smart cast to non-null String hold for the
        // Text call; a null status hides both the spacer and the message.
        val local5 = status.value
        when {
            local5 != null -> {
                Spacer(Modifier.height(8.dp))
                Text(
                    local5,
                    Modifier.fillMaxWidth(),
                    color = StatusColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    /**
     * Looks up the method by id first and falls back to a case-insensitive name match. A request
     * whose id is blank or matches nothing, with name "bank", still finds a method named "Bank".
     * The result is null only when both lookups fail or both fields are blank.
     */
    private fun findMethod(methods: List<PaymentMethod>, request: WithdrawalRequest): PaymentMethod? {
        val local = when {
            // find returns the first matching entry, so duplicate ids or names resolve to
            // whichever comes first in methods.
            request.methodId.isNotBlank() -> methods.find { it.id == request.methodId }
            else -> null
        }
        return when {
            local != null -> local
            else -> when {
                request.methodName.isNotBlank() -> methods.find { it.name.equals(request.methodName, ignoreCase = true) }
                else -> null
            }
        }
    }

    /** A single-line field for whole numbers; non-digits are dropped before onValueChange. */
    @Composable
    private fun NumberField(value: String, onValueChange: (String) -> Unit) {
        OutlinedTextField(
            value = value,
            onValueChange = { text -> onValueChange(text.filter { it.isDigit() }) },
            modifier = Modifier.fillMaxWidth(),
            textStyle = FieldTextStyle,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = RoundedCornerShape(24),
            colors = fieldColors()
        )
    }
}
