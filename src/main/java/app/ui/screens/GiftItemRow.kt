/*
 * Renders one entry of a lazy gift list as a GiftCard, with a remembered GiftClaimCallback as its
 * click action and a label tinted by the claimed state.
 */
package app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.ui.components.GiftCard
import app.viewmodel.MainViewModel

@Composable
fun LazyItemScope.GiftItemRow(
	index: Int,
	gifts: List<GameEntry>,
	repository: MainViewModel,
	onClaim: (GameEntry) -> Unit,
	selectedState: MutableState<Boolean>,
	claimedState: State<Boolean>
) {
	val game: GameEntry = gifts.get(index)
	val label: String = game.title
	// The keys leave out selectedState, so a new state object passed with the same game, view
	// model and handler keeps the callback holding the earlier one.
	val claimAction: GiftClaimCallback = remember(game, repository, onClaim) {
		GiftClaimCallback(
			game = game, 
			episode = repository, 
			onClaim = onClaim, 
			selectedState = selectedState
		)
	}
	GiftCard(
		label, 
		game.bg, 
		claimAction, 
		false
	) {
		// The content slot shows the game label, tinted from claimedState.
		GiftItemLabel(game = game, tintState = claimedState)
	}
}
