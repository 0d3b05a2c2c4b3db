/*
 * Runs one of two actions over five shared holders, chosen by field. Case 0 writes fixed reset
 * values into all five. Any other field checks a new payment method built from the name text in
 * target, the minimum-amount text in value and the extra text in state. A failed check writes an
 * error into index; a passing one appends a PaymentMethod to the list in id and clears the inputs.
 */
package app.game;

import app.ui.screens.MessageTemplates;
import com.renlaro.app.data.PaymentMethod;

import java.util.Collection;
import java.util.List;

public final class AddPaymentMethodAction implements u4.a_2 {
    public final int field;
    public final I.f0_2 target;
    public final I.f0_2 index;
    public final I.f0_2 value;
    public final I.f0_2 id;
    public final I.f0_2 state;

    public AddPaymentMethodAction(I.f0_2 target, I.f0_2 msg, I.f0_2 result, I.f0_2 messageId, I.f0_2 state, int view) {
        this.field = view;
        this.target = target;
        this.value = msg;
        this.index = result;
        this.id = messageId;
        this.state = state;
        super();
    }

    @Override
    public final Object invoke() {
        final h4.p_2 result = h4.p_2.a;
        switch (this.field) {
            case 0: {
                this.target.setValue(i4.v_2.a);
                this.value.setValue(i4.w_2.a);
                this.index.setValue(3);
                this.id.setValue(0);
                this.state.setValue(null);
                return result;
            }
            default: {
                // Checks stop at the first failure, in this order: empty name, amount not above
                // zero, duplicate name. Each failure writes its message into index and leaves the
                // inputs as typed.
                String name = D4.g_2.o0((String) this.target.getValue()).toString();
                final Integer minimumWithdraw = D4.n_2.Q((String) this.value.getValue());
                // Text that D4.n_2.Q turns into null is treated as 0, so it fails the amount
                // check.
                final int amount = minimumWithdraw == null ? 0 : minimumWithdraw.intValue();
                if (name.length() == 0) {
                    this.index.setValue("Enter a method name first.");
                } else if (amount <= 0) {
                    this.index.setValue("Enter a minimum withdrawal above Rs 0.");
                } else {
                    final Iterable existing = (Iterable) ((List) this.id.getValue());
                    // Each existing name is compared with the processed name through D4.n_2.L, and
                    // a match returns early without adding anything.
                    for (Object element : existing) {
                        if (D4.n_2.L(((PaymentMethod) element).getName(), name)) {
                            this.index.setValue(new StringBuilder().append("A method called \"").append(name).append("\" already exists.").toString());
                            return result;
                        }
                    }
                    // The new method gets an id made by MessageTemplates.concat from "m" and the
                    // current time in milliseconds, and is created with true as its last argument.
                    this.id.setValue(i4.m_2.P0((Collection) ((List) this.id.getValue()), new PaymentMethod(MessageTemplates.concat("m", System.currentTimeMillis()), name, amount, (String) this.state.getValue(), true)));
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
