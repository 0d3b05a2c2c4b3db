/*
 * Constant set of the screen ids 7 and 20, built once at class load.
 */
package app.screenids;

import kotlin.collections.SetsKt;

import java.util.Set;

public abstract class ScreenIds {
    public static final Set<Integer> screenIds = SetsKt.setOf(new Integer[]{7, 20});
}
