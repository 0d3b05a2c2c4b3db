/*
 * Puts the result of loadMyDuels into playerListState only when loadState currently holds a Loaded
 * value. Otherwise neither state is touched and no load happens.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import app.viewmodel.DuelState
import app.viewmodel.MainViewModel

/** Loads the duel list into [playerListState] once [loadState] has reached [DuelState.Loaded]. */
internal suspend fun loadPlayerList(
    repository: MainViewModel,
    loadState: MutableState<DuelState>,
    playerListState: MutableState<List<Any?>>,
) {
    if (loadState.value is DuelState.Loaded) {
        playerListState.value = repository.loadMyDuels()
    }
}
