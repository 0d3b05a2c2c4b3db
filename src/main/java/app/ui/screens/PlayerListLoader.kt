/*
 * Puts the result of loadMyDuels into playerListState only when loadState currently holds the idle
 * duel state. Otherwise neither state is touched and no load happens.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.viewmodel.DuelState
import app.viewmodel.IdleState
import app.viewmodel.MainViewModel

/** Loads the duel list into [playerListState] while [loadState] is idle (no search, no match). */
internal suspend fun loadPlayerList(
    repository: MainViewModel,
    loadState: State<DuelState>,
    playerListState: MutableState<List<Any?>>,
) {
    if (loadState.value is IdleState) {
        playerListState.value = repository.loadMyDuels()
    }
}
