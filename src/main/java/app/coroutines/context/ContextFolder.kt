/*
 * A two-argument fold step with two modes chosen by kind. Kind 0 builds a comma-separated string.
 * Kind 1 adds one element to an accumulated context. CombinedContext uses TO_STRING in toString
 * and PLUS in plus, folding the added context over the current one.
 */
package app.coroutines.context

import kotlin.jvm.internal.Lambda
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.EmptyCoroutineContext

class ContextFolder(arity: Int, val kind: Int) : Lambda<Any?>(arity), (Any?, Any?) -> Any? {

    override fun invoke(acc: Any?, element: Any?): Any? {
        when (this.kind) {
            0 -> {
                val text = acc as String
                val contextElement = element as Element
                // An empty accumulator means this is the first element, so no separator is added;
                // A then B gives "A, B".
                return if (text.length == 0) contextElement.toString() else text + ", " + contextElement
            }

            else -> {
                val context = acc as CoroutineContext
                val contextElement = element as Element
                var result: CoroutineContext = contextElement
                // Removing the element's key first means an element with the same key is replaced,
                // not kept twice. If nothing else remains, the element alone is the result.
                val remaining = context.minusKey(contextElement.key)
                val emptyContext = EmptyContext.INSTANCE
                if (remaining !== emptyContext) {
                    val interceptorKey = ContinuationInterceptor.Key
                    // get on a chain checks the outer element first, so keeping this one outermost
                    // makes it the first found.
                    val interceptor = remaining[interceptorKey]
                    if (interceptor == null) {
                        result = CombinedContext(contextElement, remaining)
                    } else {
                        // Keeps the interceptor as the outermost element
                        val rest = remaining.minusKey(interceptorKey)
                        result = if (rest === emptyContext || rest === EmptyCoroutineContext) {
                            // Only the ContinuationInterceptor element remained besides the new one, so the pair
                            // needs no inner node.
                            CombinedContext(interceptor, contextElement)
                        } else {
                            CombinedContext(interceptor, CombinedContext(contextElement, rest))
                        }
                    }
                }
                return result
            }
        }
    }

    companion object {
        /** Joins the elements' string forms with ", ". */
        @JvmField
        val TO_STRING = ContextFolder(2, 0)

        /** Adds one element to an accumulated context. */
        @JvmField
        val PLUS = ContextFolder(2, 1)
    }
}
