/*
 * The player's duel state: idle, searching with the staked points in the queue, or matched
 * (MatchedState).
 */
package app.viewmodel

sealed class DuelState

object IdleState : DuelState()

data class SearchingState(val points: Int) : DuelState()
