/*
 * Caches the first result of its initializer in a plain field, with no locking or volatile access,
 * and returns that cached value on every later read.
 */
package app.util

import java.io.Serializable

/**
 * A [Lazy] that does **not** do any synchronization. It suits unsafe publication or
 * do-not-share-among-threads scenarios to avoid synchronization overhead.
 * The initializer can be run multiple times due to multiple threads accessing the value.
 *
 * @param initializer the lambda function returning the property value.
 */
class UnsafeLazy<T : Any?>(initializer: () -> T) : Lazy<T>, Serializable {

	private var initializer: (() -> T)? = initializer
	/**
	 * A sentinel rather than null marks "not computed", so a null result of a nullable T is cached
	 * as well.
	 */
	private var cachedValue: Any? = UNINITIALIZED


	override val value: T
		get() {
			if (cachedValue === UNINITIALIZED) {
				cachedValue = initializer!!
						.invoke()
				// Released after the first run; once cachedValue is set, the check above skips the
				// invoke.
				initializer = null
			}
			@Suppress("UNCHECKED_CAST")
			return cachedValue as T
		}


	override fun isInitialized(): Boolean = cachedValue !== UNINITIALIZED

	override fun toString() = if (cachedValue !== UNINITIALIZED) "$value" else "Lazy value not initialized yet."
}
