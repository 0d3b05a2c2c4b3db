/*
 * Coroutine body that stores the current wall-clock time in milliseconds into the lastUpdated
 * state when enabled is true, and otherwise leaves the state unchanged. create copies both
 * captured values onto a new continuation, and invoke builds such a copy and runs its body at
 * once.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UpdateTimestampCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final MutableState lastUpdated;

    public UpdateTimestampCoroutine(boolean z, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.enabled = z;
        this.lastUpdated = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateTimestampCoroutine(this.enabled, this.lastUpdated, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to CoroutineScope but create ignores it, so copies differ only in
        // their continuation.
        UpdateTimestampCoroutine create = (UpdateTimestampCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The incoming result goes to ResultKt.throwOnFailure before the state is touched.
        ResultKt.throwOnFailure(obj);
        if (this.enabled) {
            Long l = Long.valueOf(System.currentTimeMillis());
            this.lastUpdated.setValue(l);
        }
        return Unit.INSTANCE;
    }
}
