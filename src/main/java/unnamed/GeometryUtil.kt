/*
 * pure 2D helpers: a cross-product determinant and a shoelace triangle area.
 */
package unnamed

object GeometryUtil {
    @JvmStatic
    fun determinant(v1x: Float, v1y: Float, v2x: Float, v2y: Float): Float {
        return v1x * v2y - v1y * v2x
    }

    @JvmStatic
    fun triangleArea(triangle: FloatArray): Float {
        val x0 = triangle[0]
        val y0 = triangle[1]
        val x1 = triangle[2]
        val y1 = triangle[3]
        val x2 = triangle[4]
        val y2 = triangle[5]
        // vertices are read as x,y pairs from indices 0 to 5. For (0,0), (4,0) and (0,3) the sum
        // is 12, which halves to 6, and the absolute value makes vertex order irrelevant.
        val area = (x1 * y2 + (y0 * x2 + x0 * y1) - y1 * x2 - y0 * x1 - x0 * y2) * 0.5f
        return if (area < 0.0f) {
            -area
        } else {
            area
        }
    }
}
