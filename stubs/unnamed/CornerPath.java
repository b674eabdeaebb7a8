package unnamed;

import android.graphics.Path;
import android.graphics.RectF;

/* Stand-in for a renamed shape path absent from the tree: start moves to the point a corner begins
 * at, addArc adds an arc of the oval (left, top, right, bottom) to an android Path. */
public class CornerPath {
    public final Path path = new Path();
    public float startAngle;
    public float sweepAngle;

    public void start(float x, float y, float startAngle, float sweepAngle) {
        path.reset();
        path.moveTo(x, y);
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    public void addArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle) {
        path.arcTo(new RectF(left, top, right, bottom), startAngle, sweepAngle, false);
    }
}
