/*
 * Returns ColumnScope content for one section card, chosen by mode. The state is read without a
 * type check, so the caller must match its contents to the mode. Mode 0 needs a List and lists
 * prices and rewards. Mode 1 needs a TournamentConfig and shows the weekly tournament rules and
 * the names of last week's winners. Any other mode also needs a TournamentConfig and draws a
 * ranked winners table. A mismatched state type throws ClassCastException during composition.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AccentColor
import app.ui.theme.PrizeColor
import app.ui.theme.SecondaryColor
import app.ui.theme.SectionTitleColor
import app.ui.components.PointsIcon
import com.renlaro.app.data.TournamentConfig

fun SectionCardContent3(mode: Int, state: MutableState<*>): @Composable ColumnScope.() -> Unit { return {
	@Composable
	fun SectionContent() {
		// Only 0 and 1 are matched, so every other value, negative ones included, falls through to
		// the winners table.
		when (mode) {
			0 -> {
				Text("PRICES & REWARDS", color = SectionTitleColor, fontSize = 15.sp, fontWeight = FontWeight.Bold)
				// Any element type is joined through toString, so a list of 10, 20 and 50 reads
				// "10 / 20 / 50".
				Text("• Daily Gift rewards: ${(state.value as List<*>).joinToString(" / ")}", color = Color.White, fontSize = 14.sp)
				Text("• Invite points: automatic milestones in the Invite Points tab", color = Color.White, fontSize = 14.sp)
				Text("• Cash Out: live — requests in the Cash Out tab, rates in Cash Out Settings", color = Color.White, fontSize = 14.sp)
				Text("• Hint: 60 coins  •  Hammer: 100 coins", color = Color.White, fontSize = 14.sp)
			}
			1 -> {
				// Weekly tournament rules, followed by last week's winners if any.
				Text("WEEKLY TOURNAMENT", color = SectionTitleColor, fontSize = 16.sp, fontWeight = FontWeight.Bold)
				Text(
					"Players score the coins they earn from level wins each week " +
						"(Monday to Sunday, Pakistan time). When the week ends, the " +
						"Top 10 prizes below are credited automatically " +
						"the next time you open the app.",
					color = SecondaryColor,
					fontSize = 13.sp
				)
				// The heading and rules always show, but the winners line is added only when at
				// least one winner exists.
				if ((state.value as TournamentConfig).lastWinners.isNotEmpty()) {
					Spacer(Modifier.height(8.dp))
					Text(
						"Last paid week winners: " +
							(state.value as TournamentConfig).lastWinners.sortedBy { it.rank }.joinToString(", ") { it.displayName },
						color = AccentColor,
						fontSize = 13.sp,
						fontWeight = FontWeight.SemiBold
					)
				}
			}
			else -> {
				// An empty winners list leaves this Column empty, with no placeholder.
				Column {
					(state.value as TournamentConfig).lastWinners.sortedBy { it.rank }.forEach { w ->
						Row(
							Modifier.fillMaxWidth().padding(vertical = 5.dp),
							verticalAlignment = Alignment.CenterVertically
						) {
							// The fixed 44dp width lines up the names in every row whatever the
							// rank's digit count.
							Text("#${w.rank}", Modifier.width(44.dp), color = SectionTitleColor, fontSize = 15.sp, fontWeight = FontWeight.Bold)
							// Blank names fall back to "Player". The weight lets the name take the
							// remaining width, which pushes score and prize to the right edge.
							Text(w.displayName.ifBlank { "Player" }, Modifier.weight(1f), color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
							Text("${w.score} pts", color = SecondaryColor, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
							Spacer(Modifier.width(10.dp))
							Row(verticalAlignment = Alignment.CenterVertically) {
								PointsIcon(16)
								Spacer(Modifier.width(4.dp))
								// The prize follows the points icon with a plus sign, so 500
								// shows as "+500".
								Text("+${w.prize}", color = PrizeColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
							}
						}
					}
				}
			}
		}
	}
	SectionContent()
}
}
