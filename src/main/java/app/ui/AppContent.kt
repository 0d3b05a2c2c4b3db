/*
 * The app's root UI, set by MainActivity: the navigation host with all routes (home, games and
 * wallet draw the bottom bar themselves), the update prompt, the once-a-day gift popup, the
 * clipboard invite check and the view model's messages.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.ads3.GameNavHost
import app.ui.action.UiActionRunner
import app.ui.compose.dailyGiftDialog
import app.ui.screens.ClipboardInviteCheck
import app.ui.screens.UnlockCheckCoroutine
import app.ui.theme.AppColors
import com.renlaro.app.MainActivity
import update.UpdateState

@Composable
fun AppContent() {
    val activity = LocalContext.current as MainActivity
    val vm = activity.vm
    val nav = rememberNavController()
    val entry by nav.currentBackStackEntryAsState()
    val currentRoute = entry?.destination?.route ?: "loading"
    val status by vm.statusMessage.collectAsState()
    val updateInfo by vm.updateInfo.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    // The popup check runs at most once per app start (popupChecked), and showGiftPopup opens it.
    val popupChecked = remember { mutableStateOf(false) }
    val showGiftPopup = remember { mutableStateOf(false) }

    // Each message the view model sends is shown once, in the order they arrive.
    LaunchedEffect(vm) { vm.loadingEvents.collect { snackbar.showSnackbar(it) } }
    // The clipboard is read once per app start for an invite code.
    LaunchedEffect(vm) { ClipboardInviteCheck(activity, vm).invoke(this) }
    // The gift popup waits until the player reaches home.
    LaunchedEffect(currentRoute == "home") {
        if (currentRoute == "home") UnlockCheckCoroutine(vm, popupChecked, showGiftPopup).run()
    }

    Box(Modifier.fillMaxSize().background(AppColors.BackgroundBottom)) {
        GameNavHost(nav, vm)
        // A running task's status text sits at the top of every screen.
        status?.let {
            Text(
                it, color = Color.White,
                modifier = Modifier.align(Alignment.TopCenter).padding(12.dp)
                    .background(AppColors.CardDark, RoundedCornerShape(12.dp)).padding(horizontal = 14.dp, vertical = 8.dp)
            )
        }
        SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter).fillMaxWidth())
    }

    if (showGiftPopup.value) {
        dailyGiftDialog(vm) { showGiftPopup.value = false }
    }

    // The update prompt: a mandatory update cannot be dismissed.
    updateInfo?.let { info ->
        val state = activity.updateState
        val dismissed = remember(info) { mutableStateOf(false) }
        if (!dismissed.value) {
            AlertDialog(
                onDismissRequest = { if (!info.mandatory) dismissed.value = true },
                title = { Text("Update available: ${info.latestVersionName}") },
                text = {
                    Text(
                        when (state) {
                            is UpdateState.Downloading -> "Downloading… ${state.percent ?: 0}%"
                            is UpdateState.Failed -> state.message
                            else -> info.whatsNew
                        }
                    )
                },
                confirmButton = {
                    TextButton(
                        onClick = { UiActionRunner(1, activity, info).invoke() },
                        enabled = state !is UpdateState.Downloading
                    ) { Text(if (state is UpdateState.Failed) "TRY AGAIN" else "UPDATE") }
                },
                dismissButton = if (info.mandatory) null else {
                    { TextButton(onClick = { dismissed.value = true }) { Text("LATER") } }
                }
            )
        }
    }
}
