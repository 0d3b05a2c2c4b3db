/*
 * A two-argument coroutine body that starts the pop-in and pop-out animations side by side in the
 * scope it is given. create builds a fresh instance for each run and keeps the scope in context.
 * invoke then runs invokeSuspend, which rethrows a failed result before it launches both child
 * jobs.
 */
package app.game;

import app.ui.home.HomeScreens;

public final class LaunchTasksCoroutine
extends n4.i_2
implements u4.e_2 {
    public final n.c_2 popIn;
    public final n.c_2 popOut;
    public Object context;

    public LaunchTasksCoroutine(n.c_2 popIn, n.c_2 popOut, l4.d_2 completion) {
        this.popIn = popIn;
        this.popOut = popOut;
        super(2, completion);
    }

    @Override
    public final l4.d_2 create(Object value, l4.d_2 completion) {
        LaunchTasksCoroutine coroutine2 = new LaunchTasksCoroutine(this.popIn, this.popOut, completion);
        coroutine2.context = value;
        return coroutine2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LaunchTasksCoroutine)this.create((F4.G_2)p1, (l4.d_2)p2)).invokeSuspend(h4.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        m4.a_2 suspended = m4.a_2.COROUTINE_SUSPENDED;
        HomeScreens.throwIfFailure(result);
        
        F4.G_2 scope = (F4.G_2) this.context;
        // Both animations are launched into the same scope, so neither waits for the other, and
        // this body returns at once without suspending.
        F4.I_2.B(scope, null, 0, new PopInAnimation(this.popIn, null), 3);
        F4.I_2.B(scope, null, 0, new PopOutAnimation(this.popOut, null), 3);
        return h4.p_2.a;
    }
}
