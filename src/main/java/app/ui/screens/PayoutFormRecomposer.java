/*
 * A re-entry callback that redraws the payout form from captured values: a label, a Brush, a
 * cancel action, an enabled flag and composable content. It has no variant. Each call casts the
 * stored paint back to Brush and the content back to ComposableLambda, then forwards them with the
 * low bit of the flags set.
 */
package app.ui.screens;

import bonus.BonusScreens;
import composable.ComposableLambda;
import functions.BinaryAction;
import functions.Thunk;
import graphics.Brush;
import graphics.Paint;
import runtime.ComposeUpdater;
import runtime.Composer;
import app.util.Unit;

public final class PayoutFormRecomposer implements BinaryAction {
    public final BinaryAction $content;
    public final boolean $enabled;
    public final int $$changed;
    public final String $label;
    public final Thunk $onCancel;
    /**
     * The field is typed as Paint but is always set from a Brush in the constructor, which is what
     * makes the Brush cast in invoke hold.
     */
    public final Paint $value;

    public PayoutFormRecomposer(String str, Brush brush, Thunk thunk, boolean z7, ComposableLambda composableLambda, int i) {
        this.$label = str;
        this.$value = brush;
        this.$onCancel = thunk;
        this.$enabled = z7;
        this.$content = composableLambda;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is checked only for null; its value is never used.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int changed = ComposeUpdater.updateChangedFlags(this.$$changed | 1);
        Brush value = (Brush) this.$value;
        ComposableLambda content = (ComposableLambda) this.$content;
        BonusScreens.PayoutForm(this.$label, value, this.$onCancel, this.$enabled, content, composer, changed);
        return Unit.INSTANCE;
    }
}
