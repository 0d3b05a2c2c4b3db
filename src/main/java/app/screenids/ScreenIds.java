/*
 * Constant set of the screen ids 7 and 20, built once at class load.
 */
package app.screenids;

import collections.SetUtils;

import java.util.Set;

public abstract class ScreenIds {
    public static final Set<Integer> screenIds = SetUtils.setOf(new Integer[]{7, 20});
}
