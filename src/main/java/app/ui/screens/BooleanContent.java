/*
 * Draws the lock status icon for a stored unlocked flag. LockStatusIcon takes the converted dirty
 * flags and the composer before the boolean.
 */
package app.ui.screens;

import app.ui.main.UiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BooleanContent implements Function2 {
    public final boolean $unlocked;
    public final int $$dirty;

    public BooleanContent(final int $dirty, final boolean unlocked) {
        this.$unlocked = unlocked;
        this.$$dirty = $dirty;
    }

    @Override
    public final Object invoke(final Object $composer, final Object $changed) {
        UiHelpers.LockStatusIcon(I.d_2.Y($$dirty | 0x1), (I.r_2) $composer, this.$unlocked);
        return Unit.INSTANCE;
    }
}
