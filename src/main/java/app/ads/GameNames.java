/*
 * Constant set of the eleven name strings below, built once when the class loads.
 */
package app.ads;

import kotlin.collections.SetsKt;

import java.util.Set;

public abstract class GameNames {
    public static final Set<String> gameNames = SetsKt.setOf(new String[]{"loading", "welcome", "water_sort", "block_escape", "word_guess", "fruit_slice", "pixel_blast", "cash_out", "admin", "spin", "duel"});
}
