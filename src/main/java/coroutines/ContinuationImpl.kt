/*
 * Base for compiled continuations that hold a coroutine context and cache their
 * interceptor-wrapped form. intercepted() wraps once through the context's
 * ContinuationInterceptor, or returns itself if there is none. releaseIntercepted() then spins
 * until the wrapper's slot is free and marks the cache as completed.
 */
package coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.CompletedContinuation

public abstract class ContinuationImpl(completion: kotlin.coroutines.Continuation<kotlin.Any?>?, private val _context: kotlin.coroutines.CoroutineContext?) : BaseContinuationImpl(completion) {
    public constructor(completion: kotlin.coroutines.Continuation<kotlin.Any?>?) : this(completion, completion?.context)

    /**
     * Throws if built with a null context, as happens with a null completion through the
     * one-argument constructor.
     */
    public override val context: kotlin.coroutines.CoroutineContext
        get() = _context!!

    @Transient
    private var intercepted: kotlin.coroutines.Continuation<kotlin.Any?>? = null

    public fun intercepted(): kotlin.coroutines.Continuation<kotlin.Any?> =
        intercepted ?:
        (context[ContinuationInterceptor]?.let { it.interceptContinuation(this) } ?: this)
            .also { intercepted = it }

    public override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            // a dispatcher waits until the reusable continuation slot is no longer claimed, then
            // detaches the cancellable continuation held there
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        // Because the marker is not null, a later intercepted() returns it instead of wrapping
        // again.
        this.intercepted = CompletedContinuation
    }
}
