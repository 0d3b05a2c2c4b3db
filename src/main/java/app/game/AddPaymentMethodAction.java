/*
 * Runs one of two actions over five shared holders, chosen by field. Case 0 writes fixed reset
 * values into all five. Any other field checks a new payment method built from the name text in
 * target, the minimum-amount text in value and the extra text in state. A failed check writes an
 * error into index; a passing one appends a PaymentMethod to the list in id and clears the inputs.
 */
package app.game;

import androidx.compose.runtime.MutableState;
import com.renlaro.app.data.PaymentMethod;

import java.util.Collection;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class AddPaymentMethodAction implements Function0 {
    public final int field;
    public final MutableState target;
    public final MutableState index;
    public final MutableState value;
    public final MutableState id;
    public final MutableState state;

    public AddPaymentMethodAction(MutableState target, MutableState msg, MutableState result, MutableState messageId, MutableState state, int view) {
        super();
        this.field = view;
        this.target = target;
        this.value = msg;
        this.index = result;
        this.id = messageId;
        this.state = state;
    }

    @Override
    public final Unit invoke() {
        final Unit result = Unit.INSTANCE;
        switch (this.field) {
            case 0: {
                this.target.setValue(MapsKt.emptyMap());
                this.value.setValue(SetsKt.emptySet());
                this.index.setValue(3);
                this.id.setValue(0);
                this.state.setValue(null);
                return result;
            }
            default: {
                // Checks stop at the first failure, in this order: empty name, amount not above
                // zero, duplicate name. Each failure writes its message into index and leaves the
                // inputs as typed.
                String name = StringsKt.trim((CharSequence) this.target.getValue()).toString();
                final Integer minimumWithdraw = StringsKt.toIntOrNull((String) this.value.getValue());
                // Text that toIntOrNull turns into null is treated as 0, so it fails the amount
                // check.
                final int amount = minimumWithdraw == null ? 0 : minimumWithdraw.intValue();
                if (name.length() == 0) {
                    this.index.setValue("Enter a method name first.");
                } else if (amount <= 0) {
                    this.index.setValue("Enter a minimum withdrawal above Rs 0.");
                } else {
                    final Iterable existing = (Iterable) ((List) this.id.getValue());
                    // Each existing name is compared with the processed name ignoring case, and
                    // a match returns early without adding anything.
                    for (Object element : existing) {
                        if (StringsKt.equals(((PaymentMethod) element).getName(), name, true)) {
                            this.index.setValue(new StringBuilder().append("A method called \"").append(name).append("\" already exists.").toString());
                            return result;
                        }
                    }
                    // The new method gets an id made from "m" and the
                    // current time in milliseconds, and is created with true as its last argument.
                    this.id.setValue(CollectionsKt.plus((Collection) ((List) this.id.getValue()), new PaymentMethod("m" + System.currentTimeMillis(), name, amount, (String) this.state.getValue(), true)));
                    this.target.setValue("");
                    this.value.setValue("");
                    this.state.setValue("");
                    // index is cleared last, so any earlier error disappears once the method is
                    // added.
                    this.index.setValue(null);
                }
                return result;
            }
        }
    }
}
