/*
 * Turns a list of numeric ids into display strings once. invoke builds a fresh loader with the
 * same holders and runs invokeSuspend directly. While loaded reads false, invokeSuspend maps each
 * id in sourceIds to its decimal text, stores the new list in labels and sets loaded true.
 */
package app.ui.screens;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PaymentMethodLoader extends n4.i_2 implements u4.e_2 {
    public final I.f0_2 loaded;
    /**
     * Kept as I.b1_2 but set from an I.f0_2 argument, which is why create can cast it back.
     */
    public final I.b1_2 sourceIds;
    public final I.f0_2 labels;

    public PaymentMethodLoader(I.f0_2 loaded, I.f0_2 sourceIds, I.f0_2 labels, l4.d_2 completion) {
        super(2, completion);
        this.loaded = loaded;
        this.sourceIds = sourceIds;
        this.labels = labels;
    }

    @Override
    public final l4.d_2 create(Object value, l4.d_2 completion) {
        return new PaymentMethodLoader(this.loaded, (I.f0_2) this.sourceIds, this.labels, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PaymentMethodLoader paymentMethodLoader = (PaymentMethodLoader) this.create((F4.G_2) scope, (l4.d_2) completion);
        h4.p_2 unit = h4.p_2.a;
        paymentMethodLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        m4.a_2 suspended = m4.a_2.COROUTINE_SUSPENDED;
        c2.e_2.D(obj);
        List tabTitles = AdminScreenKt.adminTabTitles;
        I.f0_2 loaded = this.loaded;
        if (!((Boolean) loaded.getValue())) {
            Iterable ids = (Iterable) ((List) sourceIds.getValue());
            Collection texts = new ArrayList(i4.o_2.v0(ids, 10));
            for (Object id : ids) {
                // Each element must be a Number, or the cast throws; ids [5, 12] give labels ["5",
                // "12"], and an empty list gives an empty one.
                texts.add(String.valueOf(((Number) id).intValue()));
            }
            labels.setValue(texts);
            loaded.setValue(Boolean.TRUE);
        }
        return h4.p_2.a;
    }
}
