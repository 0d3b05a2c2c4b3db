/*
 * The player's duel state: idle, searching with the staked points in the queue, or matched
 * (MatchedState); Loaded marks a finished duel list load.
 */
package app.viewmodel

sealed class DuelState {
    object Loaded : DuelState()
}

object IdleState : DuelState()

data class SearchingState(val points: Int) : DuelState()
