/*
 * Reads one size-range entry from XML: up to four dimension bounds and, when the referenced
 * resource is a layout, a ConstraintSet cloned from a fresh inflation of it. The constructor reads
 * attributes through Xml.asAttributeSet(parser), so the parser must sit on the entry's start tag.
 * matches then checks a width and height against only the bounds that were set.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.R;

/**
 * Defines layout configuration for a range of view sizes.
 * Used to implement responsive layouts that adapt to different screen sizes.
 */
public final class ConstraintLayoutState {
    public ConstraintSet constraintSet;
    /**
     * Each bound stays NaN unless the XML supplies it, and matches treats NaN as no limit on that
     * side.
     */
    public float maxHeight = Float.NaN;
    public float maxWidth = Float.NaN;
    public float minHeight = Float.NaN;
    public float minWidth = Float.NaN;
    /**
     * Stays -1 when no layout reference is given; constraintSet stays null unless the reference
     * resolves to a resource of type layout.
     */
    public int layoutId = -1;

    /**
     * Constructs the state from XML attributes.
     * Parses minWidth, minHeight, maxWidth, maxHeight, and the layout reference.
     */
    public ConstraintLayoutState(Context context, XmlResourceParser parser) {
        TypedArray attrs = context.obtainStyledAttributes(
                Xml.asAttributeSet(parser), R.styleable.Variant);
        int count = attrs.getIndexCount();

        for (int i = 0; i < count; i++) {
            int attr = attrs.getIndex(i);
            // getIndex returns a position in R.styleable.Variant, so 0 is the layout
            // reference and 1 to 4 are the bounds.
            if (attr == 0) {
                layoutId = attrs.getResourceId(attr, layoutId);
                String type = context.getResources().getResourceTypeName(layoutId);
                context.getResources().getResourceName(layoutId);
                if ("layout".equals(type)) {
                    // Inflated with no parent only to copy its constraints; the cast needs the
                    // layout's root view to be a ConstraintLayout.
                    ConstraintLayout inflated = (ConstraintLayout) LayoutInflater.from(context)
                            .inflate(layoutId, null);
                    constraintSet = new ConstraintSet();
                    constraintSet.clone(inflated);
                }
            } else if (attr == 1) {
                maxHeight = attrs.getDimension(attr, maxHeight);
            } else if (attr == 2) {
                minHeight = attrs.getDimension(attr, minHeight);
            } else if (attr == 3) {
                maxWidth = attrs.getDimension(attr, maxWidth);
            } else if (attr == 4) {
                minWidth = attrs.getDimension(attr, minWidth);
            } else {
                Log.v("ConstraintLayoutStates", "Unknown tag");
            }
        }

        // Returns the TypedArray to the system, so attrs must not be read after this.
        attrs.recycle();
    }

    /**
     * Checks if the given dimensions fall within the responsive bounds.
     */
    public final boolean matches(float width, float height) {
        // Bounds are inclusive: with minWidth 600 and maxWidth NaN, width 599 fails, while 600 and
        // 1200 both pass the width checks.
        float minW = this.minWidth;
        if (!Float.isNaN(minW) && width < minW) return false;
        float minH = this.minHeight;
        if (!Float.isNaN(minH) && height < minH) return false;
        float maxW = this.maxWidth;
        if (!Float.isNaN(maxW) && width > maxW) return false;
        float maxH = this.maxHeight;
        // Equality passes here too, since only a height strictly above maxHeight fails.
        return Float.isNaN(maxH) || !(height > maxH);
    }
}
