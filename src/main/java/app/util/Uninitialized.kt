/*
 * The marker SynchronizedLazy and UnsafeLazy keep in their value field until the initializer has
 * run. It stands where the standard library's lazies use their own marker, which is internal to
 * the library.
 */
package app.util

internal object UNINITIALIZED
