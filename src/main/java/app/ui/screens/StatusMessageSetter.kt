/*
 * A two-argument callback that ignores its first argument. Kinds 0 and 1 store the second
 * argument, a String, into a captured text state. Any other kind folds an Offset into a captured
 * LongRef, and the call always returns Unit.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class StatusMessageSetter(
    private val kind: Int,
    private val target: Any?,
) : (Any?, Any?) -> Any {

    override fun invoke(p1: Any?, p2: Any?): Any {
        val kind = this.kind
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            0, 1 -> (target as MutableState<String>).value =
                p2 as String
            else -> {
                // Adds the received offset to the running total held in the captured ref.
                val target = target as kotlin.jvm.internal.Ref.LongRef
                val packed = target.element
                val sum = Offset(Float.fromBits((packed ushr 32).toInt()), Float.fromBits(packed.toInt())) + (p2 as Offset)
                target.element = (sum.x.toRawBits().toLong() shl 32) or (sum.y.toRawBits().toLong() and 0xFFFFFFFFL)
            }
        }
        return Unit
    }
}
