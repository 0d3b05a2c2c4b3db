/*
 * A re-entry callback for three small payment composables that share one captured argument.
 * Variant 0 draws PaymentLogo and variant 1 draws PaymentLabel from a String; any other variant
 * draws ActionButton from a Thunk. The changed flags get their low bit set first.
 */
package app.ui.screens;

import app.ui.util.Composables;
import functions.BinaryAction;
import functions.Thunk;
import runtime.ComposeUpdater;
import runtime.Composer;
import app.util.Unit;

public final class StringActionRecomposer implements BinaryAction {
    public final int $variant;
    public final Object $channel;
    public final int $$changed;

    /**
     * The parameters run (channel, changed, variant).
     */
    public StringActionRecomposer(Object obj, int i, int i7) {
        this.$variant = i7;
        // The field is typed Object so one class serves both shapes. If the variant and the stored
        // value don't match, the cast in invoke throws a ClassCastException.
        this.$channel = obj;
        this.$$changed = i;
    }

    // $channel holds a String for variants 0 and 1 and a click callback otherwise.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.$variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (variant) {
            case 0:
                {
                    int changed = ComposeUpdater.updateChangedFlags(this.$$changed | 1);
                    Composables.PaymentLogo((String) this.$channel, composer, changed);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    int changed = ComposeUpdater.updateChangedFlags(this.$$changed | 1);
                    Composables.PaymentLabel((String) this.$channel, composer, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int changed = ComposeUpdater.updateChangedFlags(this.$$changed | 1);
                    // Negative variants also land here, so they too need a Thunk in $channel.
                    Composables.ActionButton((Thunk) this.$channel, composer, changed);
                    return Unit.INSTANCE;
                }
        }
    }
}
