/*
 * Exposes a Drawable's alpha as an Integer-valued Property named "drawableAlphaCompat", so code
 * that animates through a Property can fade it. ALPHA_PROPERTY is the one shared instance.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Property;

import java.util.WeakHashMap;

public final class DrawableAlphaProperty extends Property {
    public static final DrawableAlphaProperty ALPHA_PROPERTY;

    @Override
    public final Object get(Object drawable) {
        // getAlpha returns an int, which is boxed to Integer.
        return ((Drawable) drawable).getAlpha();
    }

    @Override
    public final void set(Object drawable, Object alpha) {
        ((Drawable) drawable).setAlpha((Integer) alpha);
    }

    public DrawableAlphaProperty(Class type, String name) {
        super(type, name);
    }

    static {
        DrawableAlphaProperty property = new DrawableAlphaProperty(Integer.class, "drawableAlphaCompat");
        new WeakHashMap();
        ALPHA_PROPERTY = property;
    }
}
