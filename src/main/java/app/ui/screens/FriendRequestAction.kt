/*
 * Handles a tap on a friend request: kind 0 accepts it and any other kind declines it, calling
 * respondToRequest with a SetStateAction built from stateHolder and 12 for accept or 13 for
 * decline.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.viewmodel.MainViewModel
import com.renlaro.app.data.FriendRequestDoc
import kotlinx.coroutines.launch

class FriendRequestAction(
    private val viewModel: MainViewModel,
    private val request: FriendRequestDoc,
    private val stateHolder: MutableState<Any>,
    private val kind: Int
) : () -> Unit {
    override operator fun invoke() {
        when (kind) {
            0 -> {
                // Once the answer is stored, the holder is set to true.
                val onDone: () -> Unit = { stateHolder.value = true }
                // Launched in viewModelScope, so the call outlives the composition that triggered
                // it and is cancelled when the view model is cleared.
                viewModel.viewModelScope.launch { viewModel.respondToRequest(request, true, onDone) }
            }
            else -> {
                val onDone: () -> Unit = { stateHolder.value = true }
                viewModel.viewModelScope.launch { viewModel.respondToRequest(request, false, onDone) }
            }
        }
    }
}
