/*
 * Mutable float width and height, 1 by 1 by default, printed as width x height, e.g. 2.0x3.5.
 */
package unnamed;

public final class FloatSize {

    public float width, height;

    public FloatSize() {
        this(1f, 1f);
    }

    public FloatSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final String toString() {
        return width + "x" + height;
    }
}
