/*
 * Abstract font lookup: subclasses must implement the single-name fetchFont, while the path
 * lookups and the three-argument fetchFont return null unless overridden.
 */
package unnamed;

import android.graphics.Typeface;

public abstract class FontResolver {

    public abstract Typeface fetchFont(final String familyName);

    public String getFontPath(final String familyName, final String style, final String weight) {
        return null;
    }

    public String getFontPath(final String familyName) {
        return null;
    }

    public Typeface fetchFont(final String familyName, final String style, final String weight) {
        return null;
    }
}
