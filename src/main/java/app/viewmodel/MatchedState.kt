/*
 * Duel state holding the matched DuelMatch, with a readable toString.
 */
package app.viewmodel

import com.renlaro.app.data.DuelMatch

data class MatchedState(val match: DuelMatch) : DuelState() {
    override fun toString(): String = "Matched(match=$match)"
}
