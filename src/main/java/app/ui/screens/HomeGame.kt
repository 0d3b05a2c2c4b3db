/*
 * One home game entry with a background, an optional route and a coming-soon flag.
 */
package app.ui.screens

import androidx.compose.ui.graphics.Brush

data class HomeGame(
    val id: String,
    val title: String,
    val bg: Brush,
    val route: String?,
    val comingSoon: Boolean = false
)
