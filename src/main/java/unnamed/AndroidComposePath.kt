/*
 * Adapts a platform android.graphics.Path to the Compose Path interface. a empties the wrapped
 * path, and b appends a rounded rectangle. The scratch bounds and radii array are reused on each
 * call to b instead of being allocated per shape.
 */
package unnamed

import android.graphics.Matrix
import android.graphics.RectF

import androidx.compose.ui.graphics.Path

/** An [androidx.compose.ui.graphics.Path] backed by an [android.graphics.Path] */
class AndroidComposePath(internal val path: android.graphics.Path = android.graphics.Path()) : Path {

    private val bounds = RectF()
    private val corners = FloatArray(8)
    private val matrix = Matrix()


    override fun a() {
        path.reset()
    }

    /**
     * Fills corners as x,y radius pairs in the order top-left, top-right, bottom-right,
     * bottom-left. This gives the eight values that addRoundRect with a radii array expects.
     */
    override fun b(roundRect: RoundedRect) {
        bounds.set(
            roundRect.left,
            roundRect.top,
            roundRect.right,
            roundRect.bottom
        )
        corners[0] = CornerRadii.radiusX(roundRect.topLeftCornerRadius)
        corners[1] = CornerRadii.radiusY(roundRect.topLeftCornerRadius)
        corners[2] = CornerRadii.radiusX(roundRect.topRightCornerRadius)
        corners[3] = CornerRadii.radiusY(roundRect.topRightCornerRadius)
        corners[4] = CornerRadii.radiusX(roundRect.bottomRightCornerRadius)
        corners[5] = CornerRadii.radiusY(roundRect.bottomRightCornerRadius)
        corners[6] = CornerRadii.radiusX(roundRect.bottomLeftCornerRadius)
        corners[7] = CornerRadii.radiusY(roundRect.bottomLeftCornerRadius)
        // Appends a closed counter-clockwise contour; earlier contours stay unless a ran first.
        path.addRoundRect(bounds, corners, android.graphics.Path.Direction.CCW)
    }
}
