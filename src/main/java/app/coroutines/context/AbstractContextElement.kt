/*
 * A context element stored under its key. Fold, get, minusKey and plus all pass this element to
 * the default implementations of CoroutineContext.Element and return their results.
 */
package app.coroutines.context

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

abstract class AbstractContextElement(override val key: Key<*>) : Element {

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R {
        return super.fold(initial, operation)
    }

    override fun <E : Element> get(key: Key<E>): E? {
        return super.get(key)
    }

    override fun minusKey(key: Key<*>): CoroutineContext {
        return super.minusKey(key)
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        return super.plus(context)
    }
}
