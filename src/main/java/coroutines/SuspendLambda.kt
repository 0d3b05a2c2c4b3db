/*
 * Suspend-lambda base that exposes its arity as a function. It renders as a lambda while it has no
 * completion and as a continuation once it is bound to one.
 */
package coroutines

import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

public abstract class SuspendLambda(
    public override val arity: Int,
    completion: kotlin.coroutines.Continuation<kotlin.Any?>?
) : ContinuationImpl(completion), FunctionBase<Any?> {
    public override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this) // this is lambda
        else
            super.toString() // this is continuation
}
