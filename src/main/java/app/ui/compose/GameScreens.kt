/*
 * Screens reached from the navigation host and the app root that no other file draws: the daily
 * gift popup.
 */
@file:JvmName("GameScreens")
@file:JvmMultifileClass

package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog
import app.ui.screens.CloseDialogContent
import app.viewmodel.MainViewModel
import java.time.LocalDate

/**
 * The once-a-day gift popup: the daily gift panel in a dialog with a close button. Claiming or
 * closing it calls onDismiss. The day offered is the streak's next day when the last gift was
 * claimed yesterday and day 1 otherwise, cycling through seven days.
 */
@Composable
fun dailyGiftDialog(vm: MainViewModel, onDismiss: () -> Unit) {
    val rewards = vm.dailyCheckInRewardsState.collectAsState()
    val profile = vm.profileState.collectAsState()
    val yesterday = LocalDate.now().minusDays(1).toString()
    val day = if (profile.value.lastDailyGiftDate == yesterday) profile.value.dailyGiftStreak % 7 + 1 else 1
    val showDialog = remember { mutableStateOf(true) }
    val pending = remember { mutableStateOf<Int?>(null) }
    val claimed = remember { mutableStateOf<Int?>(null) }
    LaunchedEffect(showDialog.value) { if (!showDialog.value) onDismiss() }
    Dialog(onDismissRequest = onDismiss) {
        remember(day, vm) { CloseDialogContent(day, vm, rewards, profile, pending, showDialog, claimed) }.invoke()
    }
}
