/*
 * Holds one shared option set built from the three keys nm, r and hd.
 */
package unnamed;

public abstract class ShapeKeys {
    public static final ObjectWrapper KEYS = ObjectWrapper.buildOptions("nm", "r", "hd");
}
