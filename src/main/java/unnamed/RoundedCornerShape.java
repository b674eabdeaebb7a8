/*
 * Draws one rounded corner as a quarter arc starting at 180 degrees, with a radius of size scaled
 * by interpolation.
 */
package unnamed;

public final class RoundedCornerShape extends CornerShape {
    @Override
    public final void buildCornerPath(CornerPath path, float interpolation, float size) {
        path.start(0.0f, size * interpolation, 180.0f, 90.0f);
        float diameter;
        path.addArc(0.0f, 0.0f, diameter = size * 2.0f * interpolation, diameter, 180.0f, 90.0f);
    }
}
