/*
 * Holds one invite milestone entry, with every field kept as text.
 */
package app.ui.screens

data class InviteMilestoneDraft(
    val id: String,
    val gameId: String,
    val level: String,
    val points: String
)
