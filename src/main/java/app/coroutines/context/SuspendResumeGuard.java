/*
 * Wraps a continuation so that a result arriving before or after the caller chooses to suspend is
 * delivered only once, either returned from awaitResult or passed to the delegate. The volatile
 * result field changes only by compare-and-set through RESULT_UPDATER. From UNDECIDED it becomes
 * either the value itself, when resumed first, or COROUTINE_SUSPENDED, when awaited first; in the
 * second case a later resumeWith sets RESUMED and forwards to the delegate. A second resume throws
 * IllegalStateException.
 */
package app.coroutines.context;

import app.util.FailureResult;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SuspendResumeGuard implements Continuation, CoroutineStackFrame {
    public static final AtomicReferenceFieldUpdater RESULT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SuspendResumeGuard.class, Object.class, "result");
    public final Continuation delegate;

    // Accessed by name through RESULT_UPDATER.
    private volatile Object result;

    /**
     * Starts in the given state instead of UNDECIDED.
     */
    public SuspendResumeGuard(Object obj, Continuation continuation) {
        this.delegate = continuation;
        this.result = obj;
    }

    /**
     * Returns COROUTINE_SUSPENDED when no result has arrived yet; otherwise returns the stored
     * value, or throws the exception held by a FailureResult.
     */
    public final Object awaitResult() {
        Object state = this.result;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.UNDECIDED;
        if (state == coroutineSingletons) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = RESULT_UPDATER;
            CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
            do {
                // A failed swap means resumeWith stored a value meanwhile; the loop stops once the
                // field leaves UNDECIDED, and the value is read again.
                if (atomicReferenceFieldUpdater.compareAndSet(this, coroutineSingletons, coroutineSingletons2)) {
                    return coroutineSingletons2;
                }
            } while (atomicReferenceFieldUpdater.get(this) == coroutineSingletons);
            state = this.result;
        }
        // RESUMED means the value has already gone to the delegate, so the caller still reports
        // suspension.
        if (state == CoroutineSingletons.RESUMED) {
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        if (state instanceof FailureResult) {
            throw sneakyThrow(((FailureResult) state).exception);
        }
        return state;
    }

    /**
     * The delegate is the caller frame only when it is a CoroutineStackFrame; otherwise this
     * returns null.
     */
    @Override // kotlin.coroutines.jvm.internal.CoroutineStackFrame
    public final CoroutineStackFrame getCallerFrame() {
        Continuation continuation = this.delegate;
        if (continuation instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) continuation;
        }
        return null;
    }

    // No stack trace element of its own; the caller frame carries it.
    @Override // kotlin.coroutines.jvm.internal.CoroutineStackFrame
    public final StackTraceElement getStackTraceElement() {
        return null;
    }

    @Override // kotlin.coroutines.Continuation
    public final CoroutineContext getContext() {
        return this.delegate.getContext();
    }

    /**
     * The outer loop retries whenever a compare-and-set loses to a concurrent awaitResult.
     */
    @Override // kotlin.coroutines.Continuation
    public final void resumeWith(Object obj) {
        while (true) {
            Object obj2 = this.result;
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.UNDECIDED;
            if (obj2 != coroutineSingletons) {
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (obj2 != coroutineSingletons2) {
                    throw new IllegalStateException("Already resumed");
                }
                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = RESULT_UPDATER;
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.RESUMED;
                do {
                    if (atomicReferenceFieldUpdater.compareAndSet(this, coroutineSingletons2, coroutineSingletons3)) {
                        this.delegate.resumeWith(obj);
                        return;
                    }
                } while (atomicReferenceFieldUpdater.get(this) == coroutineSingletons2);
            } else {
                // Resumed before awaitResult: obj is stored for awaitResult to return, and the
                // delegate is not called.
                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2 = RESULT_UPDATER;
                do {
                    if (atomicReferenceFieldUpdater2.compareAndSet(this, coroutineSingletons, obj)) {
                        return;
                    }
                } while (atomicReferenceFieldUpdater2.get(this) == coroutineSingletons);
            }
        }
    }

    @Override
    public final String toString() {
        return "SafeContinuation for " + this.delegate;
    }

    public SuspendResumeGuard(Continuation continuation) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.UNDECIDED;
        this.delegate = continuation;
        this.result = coroutineSingletons;
    }

    // Rethrows the stored failure as is, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so a checked exception also passes through. The RuntimeException
        // return type exists only so callers can write throw.
        throw (T) thrown;
    }
}
