/*
 * Renders one of several small admin, account, invite and duel card bodies chosen by an integer
 * kind, using two untyped values whose meaning depends on that kind. The caller builds an instance
 * with the kind, the primary value and a secondary value, then calls it as a composable function,
 * passing the enclosing layout scope. Each branch casts the values to the types it expects, so a
 * mismatched kind and value pair fails with a ClassCastException at composition time. Edits go
 * back to the caller only through the mutable states, callbacks or view model it passed in; the
 * class holds no state of its own.
 */
package app.ads2

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.GameButton as ActionButton
import app.ui.components.AppLogo
import app.ui.util.Composables.LabelledBarChart as BarChart
import app.ui.components.GameButton as CompactButton
import app.ui.util.Composables.paddedToggleContainer as LabeledSwitch
import app.ui.components.shareInvite
import app.ui.theme.AppColors
import app.ui.theme.AppTypography.inputTextStyle as AppTextFieldStyle
import app.ui.theme.AppTypography.textFieldColors as appTextFieldColors
import app.viewmodel.MainViewModel
import com.renlaro.app.data.AdminStats
import com.renlaro.app.data.DuelMatch
import com.renlaro.app.data.InviteDoc
import com.renlaro.app.data.PaymentMethod
import com.renlaro.app.data.PlayerProfile
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Content of the account, admin, invite and duel section cards; [kind] selects which one is shown.
 */
@Suppress("UNCHECKED_CAST")
class AdminSectionContent(
    private val kind: Int,
    private val state: Any?,
    private val extra: Any?,
) {

    // Same as the primary constructor with the two captured values given in the other order.
    constructor(kind: Int, extra: Any?, state: Any?, marker: Boolean) : this(kind, state, extra)

    @Composable
    private fun displayNameSection() {
        // Generic casts are unchecked, so a state of the wrong element type would only fail later,
        // when the value is read as a String.
        val nameState = state as MutableState<String>
        val viewModel = extra as MainViewModel

        Text("Display name", color = AppColors.secondary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)

        OutlinedTextField(
            value = nameState.value,
            onValueChange = { nameState.value = it },
            modifier = Modifier.fillMaxWidth(),
            textStyle = AppTextFieldStyle,
            singleLine = true,
            shape = RoundedCornerShape(24.dp),
            colors = appTextFieldColors(),
        )

        Spacer(Modifier.height(10.dp))
        // Saving reads the state at click time, so it sends whatever is in the field then,
        // including a blank name.
        ActionButton("SAVE NAME", onClick = { viewModel.updateDisplayName(nameState.value) }, color = AppColors.primary)
    }

    @Composable
    operator fun invoke(scope: Any) {
        // Any kind outside 0 to 9, including negatives, falls to the account summary in the else
        // branch.
        when (kind) {
            0 -> {
                val boxScope = scope as BoxWithConstraintsScope
                val maxWidth = boxScope.maxWidth
                val maxHeight = boxScope.maxHeight
                val list = state as List<*>
                val holder = extra as State<Float>
                // The drawer is rebuilt only when the box size, the list or the holder instance
                // changes. Otherwise the same draw object is kept and the Canvas is not handed a
                // new lambda on every recomposition.
                val onDraw = remember(maxWidth, maxHeight, list, holder) {
                    ConfettiDrawer(maxWidth, maxHeight, list as List<ConfettiPiece>, holder)
                }
                Canvas(Modifier.fillMaxSize(), onDraw)
            }
            1 -> {
                val animatable = extra as Animatable<Float, AnimationVector1D>
                val list = state as List<*>
                // Keyed on the animatable and list instances, so a running animation keeps its
                // drawer between frames.
                val onDraw = remember(animatable, list) { SpinnerDrawer(animatable, list, 1) }
                Canvas(Modifier.fillMaxSize(), onDraw)
            }
            2 -> {
                val onBack = state as () -> Unit
                val profileState = extra as State<PlayerProfile>
                // The scope is cast to ColumnScope because weight(1f) below exists only inside a
                // column; the card then takes all spare height.
                with(scope as ColumnScope) {
                    Column(Modifier.fillMaxWidth().padding(24.dp).weight(1f)) {
                        Spacer(Modifier.height(80.dp))
                        Text("ADMIN — RESTRICTED", color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(12.dp))

                        val email = profileState.value.email
                        // A blank email, including one of only spaces, is shown as "not signed in"
                        // rather than an empty address.
                        val text = "Only the Super Admin can open this panel. Signed in as " +
                            (if (email.isBlank()) "not signed in" else email) + "."
                        Text(text, color = AppColors.warningText, fontSize = 15.sp)

                        Spacer(Modifier.height(20.dp))
                        ActionButton("‹  BACK", onClick = onBack, modifier = Modifier.fillMaxWidth(), color = AppColors.neutral)
                    }
                }
            }
            3 -> {
                val method = state as PaymentMethod
                val methods = extra as MutableState<List<PaymentMethod>>
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // When the logo text is blank, the image and its spacer are skipped and the
                    // name column starts at the left edge.
                    if (!method.logoBase64.isBlank()) {
                        // Decoding uses Base64 flags 0 (DEFAULT). A malformed string throws inside
                        // runCatching, and BitmapFactory returns null for bytes it cannot read;
                        // both cases leave bitmap null and hide the logo instead of crashing.
                        val bitmap = runCatching {
                            val bytes = Base64.decode(method.logoBase64, 0)
                            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                        }.getOrNull()
                        if (bitmap != null) {
                            Image(
                                bitmap = bitmap.asImageBitmap(),
                                contentDescription = method.name + " logo",
                                modifier = Modifier.size(44.dp).clip(RoundedCornerShape(10.dp)),
                                contentScale = ContentScale.Crop,
                            )
                            Spacer(Modifier.width(10.dp))
                        }
                    }
                    Column(Modifier.weight(1f)) {
                        Text(method.name, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        Text("Minimum Rs " + method.minWithdrawalRs, color = AppColors.secondary, fontSize = 13.sp)
                    }
                }
                Spacer(Modifier.height(8.dp))
                LabeledSwitch(
                    "Enabled",
                    method.enabled,
                    onToggle = { checked ->
                        methods.value = methods.value.map { if (it == method) it.copy(enabled = checked) else it }
                    },
                )
                Spacer(Modifier.height(8.dp))
                ActionButton(
                    "DELETE METHOD",
                    onClick = { methods.value = methods.value - method },
                    color = AppColors.danger,
                    height = 44.dp,
                )
            }
            4 -> {
                Text("COINS", color = AppColors.accent, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(
                    "Total coins held: " + (extra as AdminStats).coinsHeld,
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The pluralisation counts players from the list size: 1 gives "player", while 0
                // or 2 gives "players".
                val list = state as List<*>
                Text(
                    "Across " + list.size + " player" + (if (list.size == 1) "" else "s") + ". Coin grants are logged per player in Firestore when online.",
                    color = AppColors.secondary,
                    fontSize = 13.sp,
                )
            }
            5 -> {
                Text(
                    "ACTIVE PLAYERS — LAST 7 DAYS",
                    color = AppColors.accent,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(8.dp))
                // The secondary value holds the bar labels, and the series is passed with them
                // positionally.
                val values = state as List<Number>
                // An empty history still shows seven empty bars.
                val series = if (values.isEmpty()) List(7) { 0 } else values
                BarChart(series.map { it.toInt() }, extra as List<String>)
                // This return leaves invoke entirely, so the hint below appears only when every
                // value is zero or the list is empty. For example, [0, 0, 3] shows only the bars,
                // while [0, 0, 0] shows the bars plus the hint. Values are truncated to Int first,
                // so 0.4 counts as no activity.
                if (values.any { it.toInt() != 0 }) return
                Text(
                    "No activity recorded yet — the bars will fill as players play.",
                    modifier = Modifier.fillMaxWidth(),
                    color = AppColors.secondary,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                )
            }
            6 -> {
                val invite = state as InviteDoc
                Text(
                    invite.inviterName + " invited " + invite.inviteeName,
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    "Code: " + invite.code,
                    color = AppColors.accent,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // Only the exact status "rewarded" gets the paid wording; every other value,
                // including blank, is shown as linked.
                val status = if (invite.status == "rewarded") {
                    "Legacy manual reward already paid"
                } else {
                    "Linked — milestone points pay automatically"
                }
                Text(status, color = AppColors.secondary, fontSize = 13.sp)
                // millis is read as epoch milliseconds, and the formatter supplied as the
                // secondary value decides the pattern and time zone.
                val date = Date(invite.millis)
                Text(
                    "Joined: " + (extra as SimpleDateFormat).format(date),
                    color = AppColors.secondary,
                    fontSize = 13.sp,
                )
            }
            7 -> {
                // The secondary value is the viewer's uid; myScore and opponentName resolve both
                // sides of the match relative to it.
                val match = state as DuelMatch
                val myUid = extra as String
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The indeterminate spinner runs as long as the caller keeps showing this
                    // branch; nothing here watches the match for completion.
                    CircularProgressIndicator(color = AppColors.accent)
                    Spacer(Modifier.height(12.dp))
                    Text(
                        "Score submitted: " + match.myScore(myUid) + ". Waiting for " + match.opponentName(myUid) + " to finish…",
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.height(6.dp))
                    Text(
                        "If your opponent does not submit in time, you win automatically. " + "You can leave this screen — the result settles on its own.",
                        color = AppColors.secondary,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            8 -> {
                // A Context is needed because sharing the invite starts from outside compose
                // state.
                val context = state as Context
                // The holder is passed to shareInvite untouched; its type parameter is not checked
                // here.
                val holder = extra as MutableState<*>
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AppLogo(size = 52.dp)
                    Spacer(Modifier.width(10.dp))
                    // The weighted spacer takes all the leftover width, so SpaceEvenly has nothing
                    // to distribute; the logo stays at the left and the button is pushed to the
                    // right edge.
                    Spacer(Modifier.weight(1f))
                    CompactButton("INVITE & EARN", onClick = { shareInvite(context, holder as State<PlayerProfile>) })
                }
            }
            // Delegates because this layout needs the same two values in different roles from the
            // default branch.
            9 -> displayNameSection()
            else -> {
                // Here the primary value is the view model and the secondary value the profile
                // state, the reverse of kind 9.
                val vm = state as MainViewModel
                // Reading value during composition subscribes this card, so it redraws whenever
                // the profile changes.
                val profile = (extra as State<PlayerProfile>).value
                Text("ACCOUNT", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text("Signed in as: " + profile.displayName, color = Color.White, fontSize = 15.sp)
                val email = profile.email
                // A blank email shows a placeholder instead of an empty line.
                Text(
                    "Email: " + (if (email.isBlank()) "No email on file" else email),
                    color = AppColors.secondary,
                    fontSize = 14.sp,
                )
                Text("Provider: " + profile.authProvider, color = AppColors.secondary, fontSize = 14.sp)
                Text("Invite code: " + profile.inviteCode, color = AppColors.secondary, fontSize = 14.sp)
                Text(
                    "Level " + profile.level + "  •  Stars " + profile.stars + "  •  Coins " + profile.coins,
                    color = Color.White,
                    fontSize = 14.sp,
                )
                Text(
                    if (vm.cloudEnabled) {
                        "Backend: Firebase (connected) — progress saves to the cloud on every change."
                    } else {
                        "Backend: Local only — Firebase not connected yet (see FIREBASE_SETUP.md)"
                    },
                    color = if (vm.cloudEnabled) AppColors.primary else AppColors.accent,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // The badge is shown only when the view model reports super-admin rights;
                // otherwise the card ends after the backend line.
                if (vm.isSuperAdmin()) {
                    Text("★ Super Admin", color = AppColors.accent, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
