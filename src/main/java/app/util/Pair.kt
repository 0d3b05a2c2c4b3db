/*
 * Serializable holder of two values whose fields are plain JVM fields, printed as "(first,
 * second)".
 */
package app.util

import java.io.Serializable

data class Pair<out A, out B>(
		@JvmField val first: A,
		@JvmField val second: B) : Serializable {

	override fun toString() = "($first, $second)"
}
