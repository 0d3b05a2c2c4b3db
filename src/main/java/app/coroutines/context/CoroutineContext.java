/*
 * Contract for a context of keyed elements that can be folded, looked up by key, reduced by key
 * and combined.
 */
package app.coroutines.context;

import functions.BinaryAction;

public interface CoroutineContext {
    Object fold(Object initial, BinaryAction operation);

    Element get(Key key);

    CoroutineContext minusKey(Key key);

    CoroutineContext plus(CoroutineContext coroutineContext);
}
