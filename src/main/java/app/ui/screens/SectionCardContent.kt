/*
 * Renders the body of an admin settings card chosen by kind: 0 edits a points rate and a minimum
 * withdrawal, 1 edits a finish-all bonus, and anything else shows a tournament switch and ten
 * prize fields. The two MutableState<Any?> holders change meaning with kind, so callers must store
 * the matching types. Each edit goes back through a remembered setter object built over those same
 * holders.
 */
package app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.util.Composables.paddedToggleContainer as Toggle
import app.ui.theme.AppColors as Colors

@Composable
fun ColumnScope.SectionCardContent(
    kind: Int,
    rateState: MutableState<Any?>,
    limitState: MutableState<Any?>,
) {
    when (kind) {
        // Both states must hold Strings here; any other type throws ClassCastException at the
        // cast.
        0 -> {
            Text("POINTS PER RS", color = Colors.Muted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            AdminTextField(
                rateState.value as String,
                remember { StateSetter(rateState, 2) },
            )
            Text("How many points buy Rs 1 (100 = 100 points per rupee).", color = Colors.Muted, fontSize = 12.sp)
            Spacer(Modifier.height(10.dp))
            Text("MINIMUM WITHDRAWAL (RS)", color = Colors.Muted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            AdminTextField(
                limitState.value as String,
                remember { StateSetter(limitState, 3) },
            )
            Text("No request below this amount can be sent.", color = Colors.Muted, fontSize = 12.sp)
        }
        1 -> {
            Text("FINISH-ALL BONUS (COINS)", color = Colors.Selected, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Text(
                "Paid once when a player completes and claims every task above on the same day.",
                color = Colors.Muted,
                fontSize = 13.sp,
            )
            Spacer(Modifier.height(8.dp))
            // InputCallbacks kind 1 takes limitState as its value state and rateState as its flag
            // state, so the typed text lands in rateState, the value this field shows.
            AdminTextField(
                rateState.value as String,
                remember { InputCallbacks(1, limitState, rateState) },
            )
        }
        else -> {
            val tournamentOn = rateState.value as Boolean
            Toggle(
                "Tournament ON",
                tournamentOn,
                remember { StateSetter(rateState, 21) },
                Modifier,
            )
            Spacer(Modifier.height(12.dp))
            // There are always ten rows: a list shorter than ten, or with a null entry, shows
            // empty text for those ranks, and remember(rank) keeps one ListItemSetter per row.
            for (rank in 0 until 10) {
                Text(
                    "TOP ${rank + 1} PRIZE (POINTS)",
                    color = Colors.Muted,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                AdminTextField(
                    (limitState.value as List<*>).getOrNull(rank) as String? ?: "",
                    remember(rank) { ListItemSetter(rank, 1, limitState as MutableState<List<String>>) },
                )
                if (rank < 9) Spacer(Modifier.height(10.dp))
            }
        }
    }
}
