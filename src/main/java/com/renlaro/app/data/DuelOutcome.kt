package com.renlaro.app.data

/** Result of a duel for one player, as decided by [duelOutcome]. */
enum class DuelOutcome { WIN, LOSS, DRAW, REFUND, PENDING }
