/*
 * Holds the display data for one game row, with optional coming-soon and route fields.
 */
package app.ui.screens

import androidx.compose.ui.graphics.Color

data class GameRowDef(
	val gameId: String,
	val title: String,
	val description: String,
	val bgTop: Color,
	val bgBottom: Color,
	val level: Int,
	val isComingSoon: Boolean = false,
	val route: String? = null
)
