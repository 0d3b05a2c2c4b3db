/*
 * A re-entry callback that redraws a gift card (GiftCard) from captured values: a label, a Brush, a
 * click action, a selected flag and composable content. It has no variant. Each call casts the
 * stored paint back to Brush and the content back to ComposableLambda, then forwards them with the
 * low bit of the flags set.
 */
package app.ui.screens;

import app.ui.components.CardsKt;
import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;

public final class PayoutFormRecomposer implements Function2 {
    public final Function2 $content;
    public final boolean $enabled;
    public final int $$changed;
    public final String $label;
    public final Function0 $onCancel;
    /**
     * The field is always set from the Brush given to the constructor, which is what makes the
     * Brush cast in invoke hold.
     */
    public final Brush $value;

    public PayoutFormRecomposer(String str, Brush brush, Function0 thunk, boolean z7, ComposableLambda composableLambda, int i) {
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
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        Brush value = (Brush) this.$value;
        ComposableLambda content = (ComposableLambda) this.$content;
        CardsKt.GiftCard(this.$label, value, this.$onCancel, this.$enabled, (Function3) content, composer, changed);
        return Unit.INSTANCE;
    }
}
