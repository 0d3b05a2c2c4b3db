/*
 * A two-argument coroutine body that starts the pop-in and pop-out animations side by side in the
 * scope it is given. create builds a fresh instance for each run and keeps the scope in context.
 * invoke then runs invokeSuspend, which rethrows a failed result before it launches both child
 * jobs.
 */
package app.game;

import androidx.compose.animation.core.Animatable;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchTasksCoroutine
extends SuspendLambda
implements Function2<Object, Object, Object> {
    public final Animatable popIn;
    public final Animatable popOut;
    public Object context;

    public LaunchTasksCoroutine(Animatable popIn, Animatable popOut, Continuation completion) {
        super(2, completion);
        this.popIn = popIn;
        this.popOut = popOut;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        LaunchTasksCoroutine coroutine2 = new LaunchTasksCoroutine(this.popIn, this.popOut, completion);
        coroutine2.context = value;
        return coroutine2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LaunchTasksCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        
        CoroutineScope scope = (CoroutineScope) this.context;
        // Both animations are launched into the same scope, so neither waits for the other, and
        // this body returns at once without suspending.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PopInAnimation(this.popIn));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PopOutAnimation(this.popOut));
        return Unit.INSTANCE;
    }
}
