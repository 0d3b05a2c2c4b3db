/*
 * The admin panel's tab titles, the setters of its "edited" flags and its number field. The flags
 * are the ones the admin editors raise when a list is changed by hand, so the loaders stop copying
 * the stored config over the admin's edits until the list is saved.
 */
@file:JvmName("AdminScreenKt")
@file:JvmMultifileClass

package app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import app.ui.theme.AppTypography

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

/**
 * The admin panel's number field: a single-line field with the number keyboard. The text is kept
 * as typed; each form parses it when it is saved.
 */
@Composable
fun AdminTextField(value: String, onValueChange: (String) -> Unit) {
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        textStyle = TextStyle(color = Color(0xFF111111), fontSize = 16.sp),
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        shape = RoundedCornerShape(24),
        colors = AppTypography.textFieldColors(),
    )
}
