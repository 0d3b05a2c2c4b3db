/*
 * A callable that writes newValue at itemIndex in listState's string list, always assigning a
 * fresh copy so the state gets a new value.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState

class ListItemSetter(private val itemIndex: Int, private val index: Int, private val listState: MutableState<List<String>>) : (String) -> Unit {
    override fun invoke(newValue: String) {
        when (index) {
            // Mode 0 only replaces an existing entry; an itemIndex at or past the size throws
            // IndexOutOfBoundsException.
            0 -> {
                val list = listState.value.toMutableList()
                list[itemIndex] = newValue
                listState.value = list
            }
            else -> {
                val list = listState.value.toMutableList()
                // Grow the list with empty entries until the slot exists
                while (list.size <= itemIndex) {
                    list.add("")
                }
                // For example, size 1 and itemIndex 3 adds three blanks, then index 3 takes the
                // new value.
                list[itemIndex] = newValue
                listState.value = list
            }
        }
    }
}
