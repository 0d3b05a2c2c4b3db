/*
 * A re-entry callback that redraws BonusScreens.HeaderText with a captured image, text and seconds
 * value, passing the stored changed flags with the low bit set.
 */
package app.ui.screens;

import bonus.BonusScreens;
import functions.BinaryAction;
import runtime.ComposeUpdater;
import runtime.Composer;
import app.util.Unit;
import vector.ImageVector;

public final class HeaderTextRecomposer implements BinaryAction {
    public final int $$changed;
    public final ImageVector $header;
    public final long $tickSeconds;
    public final String $value;

    /**
     * The argument order (header, value, tickSeconds, changed) matches the call in invoke, apart
     * from the composer.
     */
    public HeaderTextRecomposer(ImageVector imageVector, String str, long j7, int i) {
        this.$header = imageVector;
        this.$value = str;
        this.$tickSeconds = j7;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is unboxed only to check that it is a non-null Integer.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int changed = ComposeUpdater.updateChangedFlags(this.$$changed | 1);
        BonusScreens.HeaderText(this.$header, this.$value, this.$tickSeconds, composer, changed);
        return Unit.INSTANCE;
    }
}
