/*
 * Lazy holder in which b holds UNINITIALIZED_VALUE.INSTANCE until the initializer's result is published by
 * compare-and-set.
 */
package app.util;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class LazyValue implements Lazy, Serializable {
    // The updater finds the value field by its name "b".
    public static final AtomicReferenceFieldUpdater<LazyValue, Object> VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LazyValue.class, Object.class, "b");
    public volatile Function0 initializer;
    public volatile Object b;

    @Override
    public final Object getValue() {
        UNINITIALIZED_VALUE statusIdle = UNINITIALIZED_VALUE.INSTANCE;
        Object current = this.b;
        if (current != statusIdle) {
            return current;
        }
        Function0 thunk = this.initializer;
        if (thunk != null) {
            // Several threads may run the initializer at once; only the first successful
            // compare-and-set publishes its result, and the initializer is dropped only after
            // that.
            Object computed = thunk.invoke();
            do {
                if (VALUE_UPDATER.compareAndSet(this, statusIdle, computed)) {
                    this.initializer = null;
                    return computed;
                }
            } while (VALUE_UPDATER.get(this) == statusIdle);
        }
        // Threads that lose the race, and callers that find the initializer already cleared,
        // return the value the winner stored.
        return this.b;
    }

    @Override
    public final boolean isInitialized() {
        return this.b != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public final String toString() {
        // Checking b first keeps toString from triggering initialization.
        return this.b != UNINITIALIZED_VALUE.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
