/*
 * The tube looks route: buy or select a look.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.ui.components.GameButton
import app.ui.theme.AppColors
import app.ui.util.Composables
import app.ui.util.ContentBox
import app.viewmodel.MainViewModel
import app.viewmodel.selectTubeLook
import com.renlaro.app.data.TUBE_LOOKS
import kotlinx.coroutines.launch

/** Tube looks: buy a look with coins, or select one already owned. */
@Composable
fun TubeLooksScreen(vm: MainViewModel, onBack: () -> Unit) {
    // Collected as state, so the coin count, the owned looks and the selected look redraw this
    // list whenever the profile changes.
    val profile = vm.profileState.collectAsState()
    // The map starts empty until tubeLooksEnabled returns. Until then every look falls back to
    // !it.locked: unlocked looks show and locked ones hide. Afterwards a stored entry for a look's
    // id wins, for example true shows a locked look.
    val enabled = produceState(emptyMap<String, Boolean>()) { value = vm.localStore.tubeLooksEnabled() }
    ContentBox {
        // weight(1f) gives this scrolling column the space left in ContentBox's layout, so the
        // list scrolls inside it.
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp).weight(1f).verticalScroll(rememberScrollState())) {
            Spacer(Modifier.height(12.dp))
            Composables.TopBar("TUBE LOOKS", profile.value.coins, onBack)
            Spacer(Modifier.height(14.dp))
            // A look the admin switched off on this device is left out; unswitched, a locked look is off.
            for (look in TUBE_LOOKS.filter { enabled.value[it.id] ?: !it.locked }) {
                val owned = look.id in profile.value.ownedTubeLooks
                val selected = profile.value.selectedTubeLook == look.id
                // Selected is checked before owned, so an owned look that is also selected reads
                // SELECTED. Only a look that is neither shows its cost.
                val label = when {
                    selected -> "${look.name}  •  SELECTED"
                    owned -> "${look.name}  •  SELECT"
                    else -> "${look.name}  •  ${look.cost} COINS"
                }
                // The same click calls selectTubeLook for owned and unowned looks alike, launched
                // in viewModelScope. Only the selected look's button is disabled.
                GameButton(
                    label,
                    { vm.viewModelScope.launch { selectTubeLook(look.id, vm) } },
                    Modifier.fillMaxWidth(),
                    if (selected) AppColors.Success else AppColors.Primary,
                    enabled = !selected,
                )
                Spacer(Modifier.height(10.dp))
            }
            Spacer(Modifier.height(6.dp))
            GameButton("‹  BACK", onBack, Modifier.fillMaxWidth(), AppColors.Neutral)
            Spacer(Modifier.height(16.dp))
        }
    }
}
