/*
 * Extends Element with a constant DEFAULT whose value is zero.
 */
package app.coroutines.context;

import kotlin.coroutines.CoroutineContext.Element;

public interface ElementWithDefault extends Element {
    int DEFAULT = 0;
}
