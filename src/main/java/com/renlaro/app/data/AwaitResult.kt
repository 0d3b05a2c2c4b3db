/*
 * Outcome of an awaited Firestore call: the value, or a failure with its kind and a message for
 * the player. awaitWrite runs one write and turns any exception into a failure.
 */
package com.renlaro.app.data

sealed class AwaitResult<out T> {
    data class Success<out T>(val value: T) : AwaitResult<T>()
    data class Failure(val kind: AwaitFailureKind, val message: String, val cause: Throwable? = null) : AwaitResult<Nothing>()
}

enum class AwaitFailureKind { TRANSIENT }

object RequestResult {
    fun networkMessage(e: Throwable): String = e.message ?: "Network error"
}

suspend fun awaitWrite(block: suspend () -> Any?): AwaitResult<Unit> = try {
    block()
    AwaitResult.Success(Unit)
} catch (e: Exception) {
    AwaitResult.Failure(AwaitFailureKind.TRANSIENT, RequestResult.networkMessage(e), e)
}
