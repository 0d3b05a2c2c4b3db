/*
 * Charges 100 coins and, only if the charge succeeds, removes one tube's first element, clears
 * selection and hint, records the prior layout and recomputes the win flag; otherwise it just
 * reports the coin balance.
 */
package app.game

import app.ui.util.Composables
import app.viewmodel.MainViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlaro.app.data.PlayerProfile

internal suspend fun hammerAction(
    viewModel: MainViewModel,
    profileState: State<PlayerProfile>,
    messageState: MutableState<String?>,
    tubesState: MutableState<WaterSortState>,
    tubeIndex: Int,
) {
    if (!viewModel.spendCoins(100)) {
        messageState.value = "Hammer costs 100 coins — you have ${profileState.value.coins}."
        return
    }
    val before = tubesState.value
    // drop(1) on an empty tube yields an empty list, so that tube stays empty.
    val newTubes = before.tubes.mapIndexed { i, t -> if (i == tubeIndex) t.drop(1) else t }
    tubesState.value = before.copy(
        tubes = newTubes,
        selected = -1,
        history = listOf(before.tubes) + before.history,
        hint = null,
        won = Composables.isSolved(newTubes),
    )
}
