/*
 * Computes a value once with double-checked locking. An unlocked volatile read serves every call
 * after the first success, and only a miss takes the lock and checks again.
 */
package app.util

import java.io.Serializable

/**
 * [Lazy] that evaluates the initializer the first time the value is requested. Only one thread
 * evaluates the initializer at a time, other get accesses wait on the lock. Note, that if an
 * exception is thrown by the initializer function, no value is stored and the following get
 * accesses will execute the initializer again. Once successfully evaluated, the value is stored
 * and the initializer is freed.
 *
 * @param initializer the lambda function returning the property value.
 */
class SynchronizedLazy<out T : Any>(initializer: () -> T) : Lazy<T>, Serializable {

	private var initializer: (() -> T)? = initializer
	/**
	 * The sentinel marks "not computed". Volatile lets the unlocked fast path see a value stored
	 * under the lock.
	 */
	@Volatile private var cachedValue: Any? = UNINITIALIZED
	private val lock: Any

	init {
		// The instance itself is the monitor, so outside code synchronizing on this object
		// contends with initialization.
		lock = this
	}


	override val value: T
		get() {
			val b: Any? = cachedValue
			if (b !== UNINITIALIZED) {
				@Suppress("UNCHECKED_CAST")
				return b as T
			}

			synchronized(lock) {
				@Suppress("UNCHECKED_CAST")
				val b1 = cachedValue as T

				// Check again under the lock, because another thread may have stored the value
				// while this one waited. By then the initializer is already null.
				return if (b1 !== UNINITIALIZED)
					b1
				else {
					val b2 = initializer!!
							.invoke()
					cachedValue = b2
					// Releases the lambda and its captured state. The sentinel checks above keep
					// it from being needed again.
					this.initializer = null

					b2
				}
			}
		}

	override fun isInitialized(): Boolean = cachedValue !== UNINITIALIZED

	override fun toString() = if (cachedValue !== UNINITIALIZED) cachedValue.toString() else "Lazy value not initialized yet."
}
