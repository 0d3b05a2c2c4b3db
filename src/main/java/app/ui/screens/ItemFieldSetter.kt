/*
 * Returns an input handler for the milestone draft at index. Mode 0 writes the value into points,
 * and any other mode writes it into level. Each edit sets busy, clears the error, and stores a
 * changed copy of the list so observers see a new value.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import app.ui.screens.InviteMilestoneDraft

fun ItemFieldSetter(
	mode: Int,
	index: Int,
	busyState: MutableState<Boolean>,
	errorState: MutableState<String?>,
	itemsState: MutableState<List<InviteMilestoneDraft>>,
): (String) -> Unit { return { value ->
	when (mode) {
		0 -> {
			busyState.value = true
			errorState.value = null
			itemsState.value = itemsState.value.toMutableList()
				.also { it[index] = it[index].copy(points = value) }
		}
		else -> {
			busyState.value = true
			errorState.value = null
			itemsState.value = itemsState.value.toMutableList()
				.also { it[index] = it[index].copy(level = value) }
		}
	}
}
}
