/*
 * Converts colors between two Rgb spaces with one 3x3 matrix, computed once in the constructor.
 * transform applies the source's q().d to each channel, multiplies by that matrix, applies the
 * target's t().d to each result, and packs the three channels with the unchanged alpha via
 * ColorBuilder.
 */
package unnamed

import androidx.compose.ui.graphics.colorspace.Rgb

class RgbColorSpaceTransform(
    private val source: Rgb,
    private val target: Rgb,
    renderIntent: Int
) : ColorSpaceConnector(source, target, source, target, renderIntent, null) {

    /**
     * When both white points match, the matrix is simply target.s() times source.v(). Otherwise
     * each side is first adapted to the reference illuminant with the standard adaptation matrix,
     * and a side already at that illuminant skips its adaptation.
     */
    private val transformMatrix: FloatArray = if (ColorMatrices.sameWhitePoint(source.w(), target.w())) {
        ColorMatrices.multiply3x3(target.s(), source.v())
    } else {
        val sourceMatrix = source.v()
        val destinationMatrix = target.s()
        val sourceWhitePoint = source.w().toXyz()
        val destinationWhitePoint = target.w().toXyz()

        val chromaticAdaptationMatrix = if (!ColorMatrices.sameWhitePoint(source.w(), ReferenceIlluminants.reference)) {
            ColorMatrices.multiply3x3(
                ColorMatrices.chromaticAdaptation(AdaptationMethod.standard.matrix(), sourceWhitePoint, ReferenceIlluminants.referenceXyz.copyOf(3)),
                sourceMatrix
            )
        } else {
            sourceMatrix
        }

        val transformationMatrix = if (!ColorMatrices.sameWhitePoint(target.w(), ReferenceIlluminants.reference)) {
            ColorMatrices.multiply3x3(
                ColorMatrices.chromaticAdaptation(AdaptationMethod.standard.matrix(), destinationWhitePoint, ReferenceIlluminants.referenceXyz.copyOf(3)),
                target.v()
            ).let { inverseMatrix ->
                ColorMatrices.inverse3x3(inverseMatrix)
            }
        } else {
            destinationMatrix
        }

        // Under the absolute render intent, the adapted source matrix is scaled per axis by the
        // ratio of source to destination white point. For example, X components of 0.95 and 0.96
        // give a factor of about 0.99, so the source white is not remapped onto the target's
        // white.
        val diagonalMatrix = if (renderIntent == RenderIntents.absolute) {
            ColorMatrices.multiply3x3Diag(
                floatArrayOf(
                    sourceWhitePoint[0] / destinationWhitePoint[0],
                    sourceWhitePoint[1] / destinationWhitePoint[1],
                    sourceWhitePoint[2] / destinationWhitePoint[2]
                ),
                chromaticAdaptationMatrix
            )
        } else {
            chromaticAdaptationMatrix
        }

        ColorMatrices.multiply3x3(transformationMatrix, diagonalMatrix)
    }

    override fun transform(r: Float, g: Float, b: Float, a: Float): Long {
        val sourceRed = source.q().d(r.toDouble()).toFloat()
        val sourceGreen = source.q().d(g.toDouble()).toFloat()
        val sourceBlue = source.q().d(b.toDouble()).toFloat()
        val sourceAlpha = a

        val redResponse = target.t().d(ColorMatrices.transformedX(transformMatrix, sourceRed, sourceGreen, sourceBlue).toDouble()).toFloat()
        val greenResponse = target.t().d(ColorMatrices.transformedY(transformMatrix, sourceRed, sourceGreen, sourceBlue).toDouble()).toFloat()
        val blueResponse = target.t().d(ColorMatrices.transformedZ(transformMatrix, sourceRed, sourceGreen, sourceBlue).toDouble()).toFloat()

        return ColorBuilder.build(redResponse, greenResponse, blueResponse, sourceAlpha, target)
    }
}
