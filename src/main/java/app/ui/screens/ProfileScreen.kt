/*
 * The profile route: the settings screen.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.util.ContentBox
import app.viewmodel.MainViewModel

/** Settings: sound, music and vibration switches and the account line. */
@Composable
fun ProfileScreen(vm: MainViewModel, onBack: () -> Unit) {
    // The three switch states are collected from secondaryFlow, statsFlow and tertiaryFlow, and
    // passed on as sound, music and vibration in that order.
    val sound = vm.secondaryFlow.collectAsState()
    val music = vm.statsFlow.collectAsState()
    val vibration = vm.tertiaryFlow.collectAsState()
    // The content is built once per view model and back action. Because it gets the State holders,
    // switch changes reach it without rebuilding it.
    val content = remember(vm, onBack) { ScreenContent(vm, onBack, sound, music, vibration) }
    ContentBox {
        Column(Modifier.fillMaxWidth().padding(16.dp).weight(1f).verticalScroll(rememberScrollState())) {
            // The settings content is invoked with the column's scope inside a padded, scrolling
            // column.
            content(this)
        }
    }
}
