/*
 * Selects a tube look the player already owns, or buys and selects it when coins cover its cost. A
 * busy message shows throughout, and the profile is refreshed afterward.
 */
package app.viewmodel

import com.renlaro.app.data.TUBE_LOOKS

suspend fun selectTubeLook(lookId: String, viewModel: MainViewModel) {
        viewModel.busyMessage.value = "Please wait…"
        try {
            // An unknown id returns without any message, and the finally block still clears the
            // busy text.
            val look = TUBE_LOOKS.firstOrNull { it.id == lookId } ?: return
            val profile = viewModel.localStore.profile()
            if (lookId in profile.ownedTubeLooks) {
                viewModel.localStore.updateProfile { copy(selectedTubeLook = lookId) }
                viewModel.showMessage("${look.name} selected.")
            } else {
                // Only strictly fewer coins block the purchase: with 50 coins and a cost of 50,
                // the purchase succeeds and leaves 0.
                if (profile.coins < look.cost) {
                    viewModel.showMessage("Not enough coins — ${look.name} costs ${look.cost} coins.")
                    return
                }
                viewModel.localStore.updateProfile {
                    copy(
                        coins = coins - look.cost,
                        ownedTubeLooks = ownedTubeLooks + lookId,
                        selectedTubeLook = lookId
                    )
                }
                viewModel.showMessage("${look.name} unlocked!")
            }
            viewModel.refreshProfile(queueReminderIfNeeded = false)
        } finally {
            viewModel.busyMessage.value = null
        }
}
