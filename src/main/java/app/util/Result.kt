/*
 * Inline wrapper around a raw value in which a FailureResult marks failure and anything else
 * counts as success; exceptionOrNull reads the exception straight from an unwrapped value.
 */
package app.util

import java.io.Serializable

@JvmInline
value class Result(
		val value: Any?) : Serializable {

	override fun toString() =
			when (value) {
				is FailureResult -> value.toString()
				else -> "Success($value)"
			}

	companion object {

		@JvmStatic
		fun exceptionOrNull(value: Any?) =
				if (value is FailureResult) value.exception else null
	}
}
