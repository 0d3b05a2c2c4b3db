/*
 * Composes the daily gift panel: a heading, a gift box of per-day rewards drawn against the
 * player's streak, and a claim button for the given day. Rewards and profile arrive as read-only
 * states, and reading them here recomposes the panel when they change. The claimed, pending and
 * streak states are only written by the claim the button starts, never while composing.
 */
package app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renlaro.app.data.PlayerProfile
import app.ui.util.Composables
import app.ui.components.DailyGiftTrack
import app.ui.theme.AppColors
import app.audio.SoundPlayer
import app.viewmodel.MainViewModel

@Composable
fun ColumnScope.DailyGiftSection(
	day: Int,
	repository: MainViewModel,
	rewardsState: State<List<Int>>,
	profileState: State<PlayerProfile>,
	claimedState: MutableState<Boolean>,
	pendingState: MutableState<Int?>,
	streakState: MutableState<Int?>
) {
	Column(horizontalAlignment = Alignment.CenterHorizontally) {
		Spacer(modifier = Modifier.height(24.dp))
		Composables.StyledText("DAILY GIFT", 34)
		Text(
			text = "Come back every day for more coins.", 
			color = AppColors.secondaryText, 
			fontSize = 14.sp, 
			fontWeight = FontWeight.Medium, 
			textAlign = TextAlign.Center
		)
		Spacer(modifier = Modifier.height(14.dp))
		DailyGiftTrack(
			rewardsState.value, 
			profileState.value.dailyGiftStreak, 
			true, 
			day
		)
		Spacer(modifier = Modifier.height(8.dp))
		// day is 1-based: day 3 reads rewards[2], and a day past the list's end gives null, which
		// the next line turns into 0, so the label reads CLAIM 0.
		val rewards: Int? = rewardsState.value.getOrNull(day - 1)
		val rewardAmount: Int = rewards ?: 0
		val claimLabel: String = "CLAIM $rewardAmount"
		// Only day and the view model are keys, so the three states captured at first composition
		// stay in use while those keys are unchanged.
		// The claim records day in pendingState, clears claimedState, and puts the granted amount
		// into streakState once the claim is done.
		val claimAction: () -> Unit = remember(day, repository) {
			{
				SoundPlayer.playPop()
				pendingState.value = day
				claimedState.value = false
				repository.claimDailyGift(StateSetter(streakState as MutableState<Any?>, 22))
			}
		}
		Composables.gradientButton(
			claimLabel, 
			claimAction, 
			Modifier.fillMaxWidth(), 
			AppColors.gold
		)
	}
}
