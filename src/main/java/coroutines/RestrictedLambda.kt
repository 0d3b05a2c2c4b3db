/*
 * Suspend-lambda base built on RestrictedContinuationImpl. Arity and toString are final, so
 * subclasses cannot change them, and toString shows the lambda form until a completion is
 * attached.
 */
package coroutines

import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

public abstract class RestrictedSuspendLambda(
    public final override val arity: Int,
    completion: kotlin.coroutines.Continuation<kotlin.Any?>?
) : RestrictedContinuationImpl(completion), FunctionBase<Any?> {
    public final override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this) // this is lambda
        else
            super.toString() // this is continuation
}
