/*
 * Serializable holder of three values with plain JVM fields, printed as "(first, second, third)".
 */
package app.util

import java.io.Serializable

data class Triple<out A, out B, out C>(
		@JvmField val first: A,
		@JvmField val second: B,
		@JvmField val third: C) : Serializable {

	override fun toString() = "($first, $second, $third)"
}
