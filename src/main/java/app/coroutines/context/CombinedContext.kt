/*
 * Holds a context as a chain where each node pairs one element with a left part, which is another
 * node or a single element. fold visits the left side first, so elements come oldest to newest.
 * get checks from the outside in. minusKey rebuilds only the nodes it must. plus folds the added
 * context into this one through ContextFolder.PLUS, and equals compares size and keyed membership.
 */
package app.coroutines.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(val element: Element, val left: CoroutineContext) : CoroutineContext, Serializable {

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R {
        // For element C over left (B over A), the operation sees A, then B, then C.
        return operation.invoke(this.left.fold(initial, operation), this.element) as R
    }

    override fun <E : Element> get(key: Key<E>): E? {
        // The loop walks left nodes, and the final left part, which is not a node, is asked
        // directly.
        var combinedContext = this
        while (true) {
            val found = combinedContext.element.get<E>(key)
            if (found != null) {
                return found
            }
            val left = combinedContext.left
            if (left !is CombinedContext) {
                return left.get<E>(key)
            }
            combinedContext = left
        }
    }

    override fun hashCode(): Int {
        // A sum ignores order, so chains holding the same elements in another order hash alike,
        // which matches equals.
        return this.element.hashCode() + this.left.hashCode()
    }

    override fun minusKey(key: Key<*>): CoroutineContext {
        val element = this.element
        if (element[key] != null) {
            return this.left
        }
        val remainingLeft = this.left.minusKey(key)
        // Returning this when nothing was removed keeps identity, which the === checks here and in
        // ContextFolder depend on.
        return if (remainingLeft === this.left) {
            this
        } else if (remainingLeft === EmptyContext.INSTANCE || remainingLeft === EmptyCoroutineContext) {
            element
        } else {
            CombinedContext(element, remainingLeft)
        }
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        // Adding the empty context returns this. Otherwise each added element goes in, in fold
        // order.
        return if (context === EmptyContext.INSTANCE) this else context.fold(this, ContextFolder.PLUS) as CoroutineContext
    }

    override fun toString(): String {
        return "[" + (fold("", ContextFolder.TO_STRING) as String) + ']'
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CombinedContext) {
            return false
        }
        // Both chains must have the same number of elements
        var otherSize = 2
        var otherNode: CombinedContext = other
        while (true) {
            otherNode = otherNode.left as? CombinedContext ?: break
            otherSize++
        }
        var thisSize = 2
        var thisNode: CombinedContext = this
        while (true) {
            thisNode = thisNode.left as? CombinedContext ?: break
            thisSize++
        }
        if (otherSize != thisSize) {
            return false
        }
        // Every element of this chain must be found, equal, in the other one
        var combinedContext3: CombinedContext = this
        while (true) {
            val element = combinedContext3.element
            // Lookup is by key, so order does not matter. Equal sizes plus every element found
            // equal means the chains match.
            if (other[element.key] != element) {
                return false
            }
            val left = combinedContext3.left
            if (left !is CombinedContext) {
                // The chain is assumed to end in a single element, so the last left part is cast
                // to one.
                val last = left as Element
                return other[last.key] == last
            }
            combinedContext3 = left
        }
    }
}
