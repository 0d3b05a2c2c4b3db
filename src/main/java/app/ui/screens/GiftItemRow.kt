/*
 * Renders one entry of a lazy game list as a GiftCard, with a remembered GameTileClickAction as its
 * click action and a label tinted by the enabled state.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.util.gamePreview
import app.ui.components.GiftCard
import app.viewmodel.MainViewModel

@Composable
fun LazyItemScope.GiftItemRow(
	index: Int,
	gifts: List<HomeGame>,
	repository: MainViewModel,
	onClaim: (String) -> Unit,
	selectedState: MutableState<String?>,
	claimedState: State<Boolean>
) {
	val game: HomeGame = gifts.get(index)
	val label: String = game.title
	// The keys leave out selectedState, so a new state object passed with the same game, view
	// model and handler keeps the callback holding the earlier one.
	val claimAction: GameTileClickAction = remember(game, repository, onClaim) {
		GameTileClickAction(
			game = game, 
			viewModel = repository, 
			onOpen = onClaim, 
			titleState = selectedState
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

/** The game's preview picture over its title; a false tintState dims both. */
@Composable
internal fun GiftItemLabel(game: HomeGame, tintState: State<Boolean>) {
	val tint = if (tintState.value) Color.White else Color.White.copy(alpha = 0.45f)
	Column(horizontalAlignment = Alignment.CenterHorizontally) {
		gamePreview(game.id, 72.dp)
		Spacer(androidx.compose.ui.Modifier.height(8.dp))
		Text(game.title, color = tint, fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 1)
	}
}
