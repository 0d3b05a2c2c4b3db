/*
 * Wraps a thrown exception so a failure can be stored as an ordinary value; two wrappers are equal
 * when their exceptions are equal.
 */
package app.util

import java.io.Serializable

class FailureResult(
		@JvmField val exception: Throwable) : Serializable {

	override fun equals(other: Any?) = other is FailureResult && exception == other.exception

	override fun hashCode() = exception.hashCode()

	override fun toString() = "Failure($exception)"
}
