/*
 * The admin panel's tab titles and the setters of its "edited" flags. The flags are the ones the
 * admin editors raise when a list is changed by hand, so the loaders stop copying the stored
 * config over the admin's edits until the list is saved.
 */
@file:JvmName("AdminScreenKt")
@file:JvmMultifileClass

package app.ui.screens

import androidx.compose.runtime.MutableState

/** The admin panel's tabs, in the order the tab list shows them. */
val adminTabTitles: List<String> = listOf(
    "Overview", "Players", "Cash Out", "Payments", "Settings", "Invite Points", "Duels", "Tournament", "Missions",
)

/** Marks the daily mission tasks as edited (true) or saved (false). */
fun setTasksEdited(edited: MutableState<Boolean>, value: Boolean) {
    edited.value = value
}

/** Marks the invite milestones as edited (true) or saved (false). */
fun setMilestonesEdited(edited: MutableState<Boolean>, value: Boolean) {
    edited.value = value
}
