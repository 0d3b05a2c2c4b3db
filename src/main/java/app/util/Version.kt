/*
 * Packs a fixed major, minor and patch number into one int, so versions order, compare and hash as
 * that int and print in dotted form; every instance is built from the same constants and equals
 * CURRENT.
 */
package app.util

class Version : Comparable<Version> {

	@JvmField
	val packed: Int = (VERSION_MAJOR shl 16) or (VERSION_MINOR shl 8) or VERSION_PATCH

	override fun compareTo(other: Version): Int {
		// Packed values stay below 2^24, so this subtraction cannot overflow.
		return packed - other.packed
	}

	override fun equals(other: Any?) = when {
		this === other -> true
		other !is Version -> false
		else -> packed == other.packed

	}

	override fun hashCode() = packed

	override fun toString() = "$VERSION_MAJOR.$VERSION_MINOR.$VERSION_PATCH"


	companion object {

		private const val VERSION_MAJOR = 2
		private const val VERSION_MINOR = 0
		private const val VERSION_PATCH = 21

		@JvmField
		val CURRENT: Version = Version()
	}
}
