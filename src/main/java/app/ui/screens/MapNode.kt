package app.ui.screens

/** One node on the level map. */
data class MapNode(
    val number: Int,
    val title: String,
    val level: Int,
    val blurb: String,
    val route: String?,
    val completed: Boolean
)
