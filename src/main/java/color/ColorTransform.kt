/*
 * Builds one 3×3 matrix in its initializer that maps linear source RGB to linear target RGB,
 * adapting through D50 when the two white points differ. It then applies that matrix to each
 * color. transformColor linearizes each channel with the source EOTF, multiplies by the matrix,
 * re-encodes with the target OETF and repacks the result with the alpha left unchanged. Since the
 * matrix is fixed at construction, another source, target or intent needs a new instance.
 */
package color

import graphics.Color2
import graphics.Colors

/**
 * A [ColorBase] that converts colors from one [ColorSpace] to another.
 */
class ColorTransform(
    val source: ColorSpace,
    val target: ColorSpace,
    intent: Int
) : ColorBase(target, source, target, null) {
    /**
     * Column-major 3×3: transformColor reads m[0], m[1] and m[2] as the first column, the one that
     * multiplies red.
     */
    val matrix: FloatArray

    init {
        val targetWhitePoint = target.whitePoint
        val sourceWhitePoint = source.whitePoint
        var srcWhitePoint = source.centerXYZ
        var dstWhitePoint = target.inverseCenterXYZ
        // Matching white points need no adaptation, so the matrix is just the target's inverse
        // center matrix times the source's center matrix.
        matrix = if (isSame(sourceWhitePoint, targetWhitePoint)) {
            times(dstWhitePoint, srcWhitePoint)
        } else {
            // If the white points are different
            val srcWhitePointXYZ = sourceWhitePoint.toXyz()
            val targetWhite = target.whitePoint
            val dstWhitePointXYZ = targetWhite.toXyz()
            val sourceIsReference = isSame(sourceWhitePoint, CIE_XYZ)
            val d50WhitePointXYZ = D50_XYZ
            val invD50 = Adaptation.CIE.invD50
            if (!sourceIsReference) {
                // adaptMatrix gets a fresh three-element copy of D50_XYZ rather than the shared
                // array.
                val d50SrcWhitePointXYZ = d50WhitePointXYZ.copyOf(3)
                val sourceAdaptationMatrix = adaptMatrix(invD50, srcWhitePointXYZ, d50SrcWhitePointXYZ)
                srcWhitePoint = times(sourceAdaptationMatrix, srcWhitePoint)
            }
            if (!isSame(targetWhite, CIE_XYZ)) {
                val d50DstWhitePointXYZ = d50WhitePointXYZ.copyOf(3)
                val targetAdaptationMatrix = adaptMatrix(invD50, dstWhitePointXYZ, d50DstWhitePointXYZ)
                // The target side adapts target.centerXYZ first and then inverts the product,
                // whereas the source side keeps its adapted matrix uninverted.
                dstWhitePoint = inverseOf(times(targetAdaptationMatrix, target.centerXYZ))
            }

            // Intent 3 additionally scales by the ratio between the two white points
            val adapted = if (intent == 3) {
                // Each ratio divides a source white XYZ component by the target's, so an X of 0.9
                // over 0.96 gives 0.9375; every other intent skips this scaling.
                timesDiagonal(
                    floatArrayOf(
                        srcWhitePointXYZ[0] / dstWhitePointXYZ[0],
                        srcWhitePointXYZ[1] / dstWhitePointXYZ[1],
                        srcWhitePointXYZ[2] / dstWhitePointXYZ[2]
                    ),
                    srcWhitePoint
                )
            } else {
                srcWhitePoint
            }
            times(dstWhitePoint, adapted)
        }
    }

    override fun transformColor(color: Long): Long {
        val red = Colors.red(color)
        val green = Colors.green(color)
        val blue = Colors.blue(color)
        val alpha = Colors.alpha(color)
        // Decoding with the EOTF first means the matrix works on linear values rather than encoded
        // ones.
        val srcR = source.eotf.apply(red.toDouble()).toFloat()
        val srcG = source.eotf.apply(green.toDouble()).toFloat()
        val srcB = source.eotf.apply(blue.toDouble()).toFloat()

        val m = matrix
        // With an identity matrix srcR 0.5 stays 0.5, while setting m[3] to 0.1 would add a tenth
        // of srcG to dstR.
        val dstR = srcR * m[0] + srcG * m[3] + srcB * m[6]
        val dstG = srcR * m[1] + srcG * m[4] + srcB * m[7]
        val dstB = srcR * m[2] + srcG * m[5] + srcB * m[8]

        return Color2.pack(
            target.oetf.apply(dstR.toDouble()).toFloat(),
            target.oetf.apply(dstG.toDouble()).toFloat(),
            target.oetf.apply(dstB.toDouble()).toFloat(),
            alpha,
            target
        )
    }
}
