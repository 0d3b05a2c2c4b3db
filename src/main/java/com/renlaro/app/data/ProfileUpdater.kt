/*
 * ProfileUpdater is a function object that casts its argument to PlayerProfile and returns an
 * adjusted copy, with mode choosing which field changes and how.
 */
package com.renlaro.app.data

// Applies a coin or ticket change of the given amount to a PlayerProfile; mode selects the change.
class ProfileUpdater(
    private val amount: Int,
    private val mode: Int
) : (PlayerProfile) -> PlayerProfile {
    override operator fun invoke(p: PlayerProfile): PlayerProfile {
        return when {
            // Mode 0 delegates the change to LocalStore.applySpendCoins.
            mode == 0 -> with(LocalStore) { (p as PlayerProfile).applySpendCoins(amount) }
            // Modes 1, 5 and 8 subtract and clamp at zero: 30 coins minus 50 gives 0.
            mode == 1 -> (p as PlayerProfile).copy(coins = (p.coins - amount).coerceAtLeast(0))
            // Modes 2, 6, 7 and any unlisted mode add with no clamp.
            mode == 2 -> (p as PlayerProfile).copy(coins = p.coins + amount)
            // Mode 3 changes only ticketsBoughtTotal.
            mode == 3 -> (p as PlayerProfile).copy(ticketsBoughtTotal = p.ticketsBoughtTotal + amount)
            // Mode 4 adds and then clamps, so an amount of -50 on 30 coins yields 0.
            mode == 4 -> (p as PlayerProfile).copy(coins = (p.coins + amount).coerceAtLeast(0))
            mode == 5 -> (p as PlayerProfile).copy(coins = (p.coins - amount).coerceAtLeast(0))
            mode == 6 -> (p as PlayerProfile).copy(coins = p.coins + amount)
            mode == 7 -> (p as PlayerProfile).copy(coins = p.coins + amount)
            mode == 8 -> (p as PlayerProfile).copy(coins = (p.coins - amount).coerceAtLeast(0))
            else -> (p as PlayerProfile).copy(coins = p.coins + amount)
        }
    }
}
