/*
 * Searches players by name through the view model and stores the results without the current
 * player's own uid. It then clears searching and sets hasSearched. An empty result sets a "not
 * found" message, and a non-empty one leaves any earlier message as it was.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import com.renlaro.app.data.PlayerProfile
import app.viewmodel.MainViewModel

suspend fun PlayerSearchJob(
	repository: MainViewModel,
	query: String,
	currentProfile: MutableState<PlayerProfile>,
	allPlayers: MutableState<List<PlayerProfile>>,
	searching: MutableState<Boolean>,
	hasSearched: MutableState<Boolean>,
	errorMessage: MutableState<String?>,
) {

	allPlayers.value = repository.searchPlayers(query)
		.filter { it.uid != currentProfile.value.uid }
	searching.value = false
	hasSearched.value = true
	if (allPlayers.value.isEmpty()) {
		errorMessage.value = "No player found with that name."
	}

}
