/*
 * One item of a pick list that can be opened through its route, selected by id, or shown as
 * coming soon.
 */
package app.ui.screens

data class UnlockableItem(
    val id: Int,
    val title: String,
    val route: String?,
    val comingSoon: Boolean = false
)
