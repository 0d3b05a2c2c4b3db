/*
 * Final FlagBase subclass that only forwards an int and a boolean.
 */
package util.base;

import common.FlagBase;

public final class FlagCounter extends FlagBase {
    public FlagCounter(int value, boolean flag) {
        super(value, flag);
    }
}
