/*
 * Adapts a ColorSpace's base transfer functions to Kotlin's (Double) -> Double type, so callers
 * can invoke them as plain functions.
 */
package color

/**
 * Transfer function of [colorSpace]: kind 0 clamps the value to the range of [colorSpace] and then
 * applies its base EOTF, any other kind applies its base OETF and then clamps the result.
 */
class TransformStep(
    val colorSpace: ColorSpace,
    val kind: Int
) : (Double) -> Double {
    override fun invoke(value: Double): Double {
        return when (kind) {
            // With min 0 and max 1, an input of 1.2 reaches the EOTF as 1.0.
            0 -> colorSpace.baseEotf.apply(value.coerceIn(colorSpace.min, colorSpace.max))
            else -> colorSpace.baseOetf.apply(value).coerceIn(colorSpace.min, colorSpace.max)
        }
    }
}
