/*
 * A click action that resets a form's state holders. Both variants clear the selected wheel item
 * and the error, and set the initialized flag to true. They write different values into the first
 * holder: variant 0 stores the number 1, and every other variant stores false.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;
import app.ui.util.ComposablesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class ResetFormAction implements Function0 {
    public final int $variant;
    public final MutableState $amount$delegate;
    public final MutableState $randomInitialized$delegate;
    public final MutableState $selectedWheelItem$delegate;
    public final MutableState $error$delegate;

    /**
     * The parameters are (amount, randomInitialized, selectedWheelItem, error, variant). The
     * holders are untyped, so each caller must pass holders whose content type matches what its
     * variant writes.
     */
    public ResetFormAction(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, int i) {
        this.$variant = i;
        this.$amount$delegate = mutableState;
        this.$randomInitialized$delegate = mutableState2;
        this.$selectedWheelItem$delegate = mutableState3;
        this.$error$delegate = mutableState4;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.$variant) {
            case 0:
                // The integer 1 is boxed and stored in the untyped holder.
                this.$amount$delegate.setValue(1);
                // Variant 0 sets the flag through setFlag, while the default branch
                // writes Boolean.TRUE directly.
                ComposablesKt.setFlag(this.$randomInitialized$delegate, true);
                this.$selectedWheelItem$delegate.setValue(null);
                this.$error$delegate.setValue(null);
                return unit;
            default:
                {
                    List list;
                    list = LuckySpinScreenKt.getWheelValues();
                    this.$amount$delegate.setValue(Boolean.FALSE);
                    this.$randomInitialized$delegate.setValue(Boolean.TRUE);
                    this.$selectedWheelItem$delegate.setValue(null);
                    this.$error$delegate.setValue(null);
                    return unit;
                }
        }
    }
}
