/*
 * The invite route: the player's invite code and link, copy and share, and the field that redeems
 * a friend's code (filled with the code ClipboardInviteCheck found, if any).
 */
package app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.ui.components.GameButton
import app.ui.components.SectionCard
import app.ui.theme.AppColors
import app.ui.util.Composables
import app.ui.util.ContentBox
import app.viewmodel.MainViewModel
import app.viewmodel.RedeemInviteAction
import kotlinx.coroutines.launch

/** Invite friends: the player's code and link, copy and share; redeem a friend's code. */
@Composable
fun InviteScreen(vm: MainViewModel, onBack: () -> Unit) {
    val profile = vm.profileState.collectAsState()
    val context = LocalContext.current
    // The copy and share section writes its status message into this holder.
    val status = remember { mutableStateOf<String?>(null) }
    // Rebuilt on every composition, so the store link always carries the app's package name and
    // the current invite code as the ref parameter.
    val link = "https://play.google.com/store/apps/details?id=${context.packageName}&ref=${profile.value.inviteCode}"
    // The section is not remembered: it is rebuilt each time with the current link.
    val section = ReferralWithdrawSections(link, context, profile, status)
    // The field is prefilled once with the pending invite code, or left empty. Because the
    // remember has no key, a later change to the pending code does not refill it.
    val code = remember { mutableStateOf(vm.pendingInviteCode.orEmpty()) }
    ContentBox {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp).weight(1f).verticalScroll(rememberScrollState())) {
            Spacer(Modifier.height(12.dp))
            Composables.TopBar("INVITE", profile.value.coins, onBack)
            Spacer(Modifier.height(14.dp))
            SectionCard { section(this) }
            Spacer(Modifier.height(16.dp))
            SectionCard {
                Text("FRIEND'S INVITE CODE", color = AppColors.TextSecondary, fontSize = 13.sp)
                // Single line input; each keystroke replaces the stored text.
                OutlinedTextField(code.value, { code.value = it }, Modifier.fillMaxWidth(), singleLine = true, placeholder = { Text("Invite code") })
                Spacer(Modifier.height(10.dp))
                // Surrounding spaces are trimmed, and an empty code is still sent. The redeem runs
                // in the view model's scope, so leaving the screen does not cancel it.
                GameButton("REDEEM", { vm.viewModelScope.launch { RedeemInviteAction(code.value.trim(), vm)() } }, Modifier.fillMaxWidth())
            }
            Spacer(Modifier.height(16.dp))
            GameButton("‹  BACK", onBack, Modifier.fillMaxWidth(), AppColors.Neutral)
            Spacer(Modifier.height(16.dp))
        }
    }
}
