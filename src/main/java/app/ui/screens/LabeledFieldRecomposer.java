/*
 * A re-entry callback that redraws BonusScreens.LabeledField with a captured image, text, optional
 * count, content and cancel action. It also carries a default mask, which is passed on unchanged
 * as the last argument; only the changed flags get their low bit set.
 */
package app.ui.screens;

import bonus.BonusScreens;
import functions.BinaryAction;
import functions.Thunk;
import runtime.ComposeUpdater;
import runtime.Composer;
import app.util.Unit;
import vector.ImageVector;

public final class LabeledFieldRecomposer implements BinaryAction {
    public final BinaryAction $content;
    /**
     * The count is a boxed Integer, so it may be null, and it is passed through as it is.
     */
    public final Integer $count;
    public final ImageVector $header;
    public final Thunk $onCancel;
    public final int $$changed;
    /**
     * The default mask is passed after the composer and the flags and is never adjusted.
     */
    public final int $$default;
    public final String $value;

    public LabeledFieldRecomposer(ImageVector imageVector, String str, Integer num, BinaryAction binaryAction, Thunk thunk, int i, int i7) {
        this.$header = imageVector;
        this.$value = str;
        this.$count = num;
        this.$content = binaryAction;
        this.$onCancel = thunk;
        this.$$changed = i;
        this.$$default = i7;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int changed = ComposeUpdater.updateChangedFlags(this.$$changed | 1);
        BonusScreens.LabeledField(this.$header, this.$value, this.$count, this.$content, this.$onCancel, composer, changed, this.$$default);
        return Unit.INSTANCE;
    }
}
