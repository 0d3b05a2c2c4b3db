/*
 * A context with no elements. fold returns the initial value, get finds nothing, minusKey returns
 * itself and plus returns its argument, which makes it the identity for combining. INSTANCE is the
 * shared value that CombinedContext and ContextFolder compare against by reference.
 */
package app.coroutines.context

import java.io.Serializable
import app.coroutines.context.g_2
import app.coroutines.context.h_2
import app.coroutines.context.i_2

class EmptyContext : i_2, Serializable {

    override fun <R> fold(initial: R, operation: u4.e_2): R {
        return initial
    }

    override fun <E : g_2> get(key: h_2): E? {
        return null
    }

    override fun hashCode(): Int {
        return 0
    }

    override fun minusKey(key: h_2): i_2 {
        return this
    }

    override fun plus(context: i_2): i_2 {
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
