/*
 * Runs one of several screen actions, chosen by the integer kind, against a shared MutableState
 * and the MainViewModel. What the state holds depends on kind: a BlockEscapeState for undo, a
 * Boolean for kind 4, and a player name String for any unlisted kind. A mismatched pairing fails
 * the cast. Names are trimmed and cut to 20 characters, and blank names are ignored.
 */
package app.game

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.audio.SoundPlayer
import app.ui.screens.StatusMessageSetter
import app.ui.util.Composables.requestLevel as resetAndLoad
import app.viewmodel.DailyMissionReset
import app.viewmodel.MainViewModel
import app.viewmodel.SearchingState
import app.viewmodel.cancelDuelQueue
import app.viewmodel.saveName
import kotlinx.coroutines.launch

class GameActionHandler(val kind: Int, val state: MutableState<Any?>, val viewModel: MainViewModel) : () -> Unit {

	override fun invoke() {
		when (kind) {
			0 -> {
				// Undo needs a saved snapshot, an undo remaining and an unwon level. It restores
				// the last snapshot, clears the selection, moves one undo from left to used and
				// drops that snapshot.
				if ((state.value as BlockEscapeState).history.isNotEmpty() && (state.value as BlockEscapeState).undosLeft > 0 && !(state.value as BlockEscapeState).won) {
					val s = state.value as BlockEscapeState
					state.value = s.copy(blocks = s.history.last() as List<BlockDef>, selected = -1, undosLeft = s.undosLeft - 1, undosUsed = s.undosUsed + 1, history = s.history.dropLast(1) as List<List<BlockDef>>)
				} else if ((state.value as BlockEscapeState).undosLeft <= 0) {
					// Only an exhausted undo count produces a message. An empty history does
					// nothing silently.
					viewModel.showMessage("No undos left for this level.")
				}
			}
			1 -> {
				SoundPlayer.playClick()
				val setMsg = StatusMessageSetter(1, state)
				val cur = viewModel.duelMatchState.value
				// Cancelling is launched only while a search is in progress. Otherwise a failure
				// status is shown.
				if (cur is SearchingState) viewModel.viewModelScope.launch { cancelDuelQueue(viewModel, cur) { ok, msg -> setMsg.invoke(ok, msg) } }
				else setMsg.invoke(false, "No waiting duel to cancel.")
			}
			2 -> resetAndLoad(1, state, viewModel)
			3 -> resetAndLoad(5, state, viewModel)
			// The flag is cleared before the reset coroutine starts.
			4 -> { state.value = false; viewModel.viewModelScope.launch { DailyMissionReset(viewModel)() } }
			else -> { val player = (state.value as String).trim().take(20); if (player.isNotEmpty()) viewModel.viewModelScope.launch { viewModel.saveName(player) } }
		}
	}
}
