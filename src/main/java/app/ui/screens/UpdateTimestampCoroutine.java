/*
 * Coroutine body that stores the current wall-clock time in milliseconds into the lastUpdated
 * state when enabled is true, and otherwise leaves the state unchanged. create copies both
 * captured values onto a new continuation, and invoke builds such a copy and runs its body at
 * once.
 */
package app.ui.screens;

import app.ui.home.HomeScreens;

public final class UpdateTimestampCoroutine extends n4.i_2 implements u4.e_2 {
    public final boolean enabled;
    public final I.f0_2 lastUpdated;

    public UpdateTimestampCoroutine(boolean z, I.f0_2 mutableState, l4.d_2 continuation) {
        super(2, continuation);
        this.enabled = z;
        this.lastUpdated = mutableState;
    }

    @Override
    public final l4.d_2 create(Object obj, l4.d_2 continuation) {
        return new UpdateTimestampCoroutine(this.enabled, this.lastUpdated, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to F4.G_2 but create ignores it, so copies differ only in
        // their continuation.
        UpdateTimestampCoroutine create = (UpdateTimestampCoroutine) create((F4.G_2) obj, (l4.d_2) obj2);
        h4.p_2 unit = h4.p_2.a;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        m4.a_2 coroutineSingletons = m4.a_2.COROUTINE_SUSPENDED;
        // The incoming result goes to HomeScreens.throwIfFailure before the state is touched.
        HomeScreens.throwIfFailure(obj);
        if (this.enabled) {
            Long l = Long.valueOf(System.currentTimeMillis());
            this.lastUpdated.setValue(l);
        }
        return h4.p_2.a;
    }
}
