/*
 * A re-entry callback that redraws a payment method logo from a captured method and title. Both
 * switch branches make the same call, so the variant only changes which case label runs. The
 * stored changed flags get their low bit set before the call.
 */
package app.ui.screens;

import com.renlaro.app.data.PaymentMethod;
import app.ui.util.ComposablesKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PaymentMethodRecomposer implements Function2 {
    public final int $variant;
    public final PaymentMethod $method;
    public final String $title;
    public final int $$changed;

    /**
     * The parameters run (method, title, changed, variant): the variant comes last, although it is
     * the first field.
     */
    public PaymentMethodRecomposer(PaymentMethod paymentMethod, String str, int i, int i7) {
        this.$variant = i7;
        this.$method = paymentMethod;
        this.$title = str;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is unboxed only to check that it is a non-null Integer. Its value is
        // not used.
        int variant = this.$variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (variant) {
            case 0:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    ComposablesKt.PaymentMethodLogo(this.$method, this.$title, composer, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    ComposablesKt.PaymentMethodLogo(this.$method, this.$title, composer, changed);
                    return Unit.INSTANCE;
                }
        }
    }
}
