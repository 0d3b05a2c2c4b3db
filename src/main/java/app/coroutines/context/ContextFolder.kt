/*
 * A two-argument fold step with two modes chosen by kind. Kind 0 builds a comma-separated string.
 * Kind 1 adds one element to an accumulated context. CombinedContext uses TO_STRING in toString
 * and PLUS in plus, folding the added context over the current one.
 */
package app.coroutines.context

import kotlin.jvm.internal.Lambda
import app.coroutines.context.e_2
import app.coroutines.context.f_2
import app.coroutines.context.g_2
import app.coroutines.context.i_2

class ContextFolder(arity: Int, val kind: Int) : Lambda<Any?>(arity), u4.e_2 {

    override fun invoke(acc: Any?, element: Any?): Any? {
        when (this.kind) {
            0 -> {
                val text = acc as String
                val contextElement = element as g_2
                // An empty accumulator means this is the first element, so no separator is added;
                // A then B gives "A, B".
                return if (text.length == 0) contextElement.toString() else text + ", " + contextElement
            }

            else -> {
                val context = acc as i_2
                val contextElement = element as g_2
                var result: i_2 = contextElement
                // Removing the element's key first means an element with the same key is replaced,
                // not kept twice. If nothing else remains, the element alone is the result.
                val remaining = context.minusKey(contextElement.key)
                val emptyContext = EmptyContext.INSTANCE
                if (remaining !== emptyContext) {
                    val interceptorKey = e_2.a
                    // get on a chain checks the outer element first, so keeping this one outermost
                    // makes it the first found.
                    val interceptor = remaining.get<g_2>(interceptorKey) as f_2?
                    if (interceptor == null) {
                        result = CombinedContext(contextElement, remaining)
                    } else {
                        // Keeps the interceptor as the outermost element
                        val rest = remaining.minusKey(interceptorKey)
                        result = if (rest === emptyContext) {
                            // Only the e_2.a element remained besides the new one, so the pair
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
