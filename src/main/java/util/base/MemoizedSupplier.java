/*
 * Double-checked memoization: the volatile delegate field also records whether the value has been
 * computed, because it is switched to SENTINEL once the delegate has run.
 */
package util.base;

import java.util.function.Supplier;

// Calls the delegate once and then keeps returning the cached value.
public final class MemoizedSupplier implements Supplier {
    // Only compared by identity to mark the value as computed; never called.
    public static final Supplier SENTINEL = () -> {
        throw new IllegalStateException();
    };
    public volatile Supplier delegate;
    public Object value;

    @Override
    public final Object get() {
        Supplier current = this.delegate;
        if (current != SENTINEL) {
            synchronized (this) {
                // Checking again under the lock stops two threads that both saw a live delegate
                // from calling it twice.
                if (this.delegate != SENTINEL) {
                    Object obj = this.delegate.get();
                    this.value = obj;
                    // value is written before the volatile write to delegate, so a thread that
                    // reads SENTINEL without taking the lock also sees the stored value.
                    this.delegate = SENTINEL;
                    return obj;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        Object obj = this.delegate;
        if (obj == SENTINEL) {
            obj = "<supplier that returned " + this.value + ">";
        }
        return "Suppliers.memoize(" + obj + ")";
    }
}
