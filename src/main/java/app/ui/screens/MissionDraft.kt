package app.ui.screens

/** One mission's fields, all held as text. */
data class MissionDraft(
    val id: String,
    val type: String,
    val count: String,
    val reward: String,
    val gameId: String,
)
