/*
 * A context with no elements. fold returns the initial value, get finds nothing, minusKey returns
 * itself and plus returns its argument, which makes it the identity for combining. INSTANCE is the
 * shared value that CombinedContext and ContextFolder compare against by reference.
 */
package app.coroutines.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

class EmptyContext : CoroutineContext, Serializable {

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R {
        return initial
    }

    override fun <E : Element> get(key: Key<E>): E? {
        return null
    }

    override fun hashCode(): Int {
        return 0
    }

    override fun minusKey(key: Key<*>): CoroutineContext {
        return this
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        return context
    }

    override fun toString(): String {
        return "EmptyCoroutineContext"
    }

    companion object {
        @JvmField
        val INSTANCE = EmptyContext()
    }
}
