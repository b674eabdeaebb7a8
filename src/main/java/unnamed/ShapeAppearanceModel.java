/*
 * Holds a shape's four corner treatments, four corner sizes and four edge objects. It also
 * produces ShapeBuilder instances from theme styles or view attributes. createFromAttributes reads
 * a style id and an overlay id, then createFromStyleWithDefault themes a context with them. That
 * method resolves each corner's family and size, falling back from the per-corner value to a
 * shared value and then to the caller's default. readCornerSize turns a dimension into a fixed
 * pixel size and a fraction into a fractional size. toBuilder and transformCornerSizes copy the
 * model's references into a builder, so a changed model can be built without assigning this one's
 * fields.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

public class ShapeAppearanceModel {
    public CornerShape cornerTopLeft;
    public CornerShape cornerTopRight;
    public CornerShape cornerBottomRight;
    public CornerShape cornerBottomLeft;
    public CornerSize cornerTopLeftSize;
    public CornerSize cornerTopRightSize;
    public CornerSize cornerBottomRightSize;
    public CornerSize cornerBottomLeftSize;
    public FlexibleAdapter edgeTopLeft;
    public FlexibleAdapter edgeTopRight;
    public FlexibleAdapter edgeBottomRight;
    public FlexibleAdapter edgeBottomLeft;
    public static final FractionalCornerSize DEFAULT_CORNER_SIZE = new FractionalCornerSize(0.5f);

    /**
     * The default model has rounded treatments on every corner, with all four sizes fixed at 0.
     */
    public ShapeAppearanceModel() {
        this.cornerTopLeft = new RoundedCornerShape();
        this.cornerTopRight = new RoundedCornerShape();
        this.cornerBottomRight = new RoundedCornerShape();
        this.cornerBottomLeft = new RoundedCornerShape();
        this.cornerTopLeftSize = new FixedCornerSize(0.0f);
        this.cornerTopRightSize = new FixedCornerSize(0.0f);
        this.cornerBottomRightSize = new FixedCornerSize(0.0f);
        this.cornerBottomLeftSize = new FixedCornerSize(0.0f);
        this.edgeTopLeft = new FlexibleAdapter(0);
        this.edgeTopRight = new FlexibleAdapter(0);
        this.edgeBottomRight = new FlexibleAdapter(0);
        this.edgeBottomLeft = new FlexibleAdapter(0);
    }

    /**
     * Same as createFromStyleWithDefault, with a fixed 0 size as the last fallback.
     */
    public static ShapeBuilder createFromStyle(Context context, int styleResId, int overlayResId) {
        return createFromStyleWithDefault(
                context, styleResId, overlayResId, new FixedCornerSize(0));
    }

    public static ShapeBuilder createFromStyleWithDefault(
            Context context, int styleResId, int overlayResId, CornerSize defaultCornerSize) {
        // The overlay wraps the style context, so the overlay's theme is applied on top of the
        // style.
        ContextThemeWrapper contextThemeWrapper =
                new ContextThemeWrapper(context, styleResId);

        if (overlayResId != 0) {
            // If an overlay style resource was specified, wrap the contextThemeWrapper with it.
            contextThemeWrapper =
                    new ContextThemeWrapper(contextThemeWrapper, overlayResId);
        }

        TypedArray a = contextThemeWrapper.obtainStyledAttributes(StyleableAttrs.ShapeAppearance);
        try {
            // Each per-corner family falls back to the shared family at index 0, which itself
            // defaults to 0. For example, if index 0 holds 1 and index 3 is absent, the top-left
            // corner gets family 1.
            int cornerFamily = a.getInt(0, 0);
            int cornerFamilyTopLeft = a.getInt(3, cornerFamily);
            int cornerFamilyTopRight = a.getInt(4, cornerFamily);
            int cornerFamilyBottomRight = a.getInt(2, cornerFamily);
            int cornerFamilyBottomLeft = a.getInt(1, cornerFamily);

            // Sizes fall back the same way: a per-corner value, then the shared value at index 5,
            // then defaultCornerSize.
            CornerSize cornerSize = readCornerSize(a, 5, defaultCornerSize);
            CornerSize cornerSizeTopLeft = readCornerSize(a, 8, cornerSize);
            CornerSize cornerSizeTopRight = readCornerSize(a, 9, cornerSize);
            CornerSize cornerSizeBottomRight = readCornerSize(a, 7, cornerSize);
            CornerSize cornerSizeBottomLeft = readCornerSize(a, 6, cornerSize);

            ShapeBuilder builder = new ShapeBuilder();
            builder.topLeftCorner = CornerShapes.forFamily(cornerFamilyTopLeft);
            builder.topLeftSize = cornerSizeTopLeft;
            builder.topRightCorner = CornerShapes.forFamily(cornerFamilyTopRight);
            builder.topRightSize = cornerSizeTopRight;
            builder.bottomRightCorner = CornerShapes.forFamily(cornerFamilyBottomRight);
            builder.bottomRightSize = cornerSizeBottomRight;
            builder.bottomLeftCorner = CornerShapes.forFamily(cornerFamilyBottomLeft);
            builder.bottomLeftSize = cornerSizeBottomLeft;
            return builder;
        } finally {
            // Recycling in finally returns the TypedArray even if reading or building throws.
            a.recycle();
        }
    }

    public static ShapeBuilder createFromAttributesWithDefault(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes,
            CornerSize defaultCornerSize) {
        TypedArray a =
                context.obtainStyledAttributes(
                        attrs, StyleableAttrs.MaterialShape, defStyleAttr, defStyleRes);
        // Both ids are 0 when absent, and an overlay id of 0 skips the overlay wrapper. The array
        // is recycled right away because only the ids are needed.
        int shapeAppearanceResId = a.getResourceId(0, 0);
        int shapeAppearanceOverlayResId = a.getResourceId(1, 0);
        a.recycle();

        return createFromStyleWithDefault(
                context,
                shapeAppearanceResId,
                shapeAppearanceOverlayResId,
                defaultCornerSize);
    }

    public static ShapeBuilder createFromAttributes(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return createFromAttributesWithDefault(
                context, attrs, defStyleAttr, defStyleRes, new FixedCornerSize(0));
    }

    /**
     * peekValue gives null for an absent attribute, and any type other than dimension or fraction
     * also returns defaultValue. For example, 8dp at density 2 gives FixedCornerSize(16), and 50%
     * gives FractionalCornerSize(0.5).
     */
    public static CornerSize readCornerSize(TypedArray a, int index, CornerSize defaultValue) {
        TypedValue value = a.peekValue(index);
        if (value != null) {
            if (value.type == TypedValue.TYPE_DIMENSION) {
                return new FixedCornerSize(
                        TypedValue.complexToDimensionPixelSize(value.data, a.getResources().getDisplayMetrics())
                );
            } else if (value.type == TypedValue.TYPE_FRACTION) {
                return new FractionalCornerSize(value.getFraction(1.0f, 1.0f));
            }
        }
        return defaultValue;
    }

    public final boolean isRoundRect(RectF bounds) {
        // Edges must be exactly FlexibleAdapter, because getClass equality rejects subclasses.
        // Corners only need instanceof RoundedCornerShape, so their subclasses pass.
        boolean cornersAreRound =
                edgeBottomLeft.getClass().equals(FlexibleAdapter.class)
                        && edgeTopRight.getClass().equals(FlexibleAdapter.class)
                        && edgeTopLeft.getClass().equals(FlexibleAdapter.class)
                        && edgeBottomRight.getClass().equals(FlexibleAdapter.class);

        // Sizes are resolved against these bounds, so a fractional size and a fixed size can count
        // as equal for one rect and unequal for another.
        float sizeTopLeft = cornerTopLeftSize.resolve(bounds);
        boolean sameCornerSizes =
                cornerTopRightSize.resolve(bounds) == sizeTopLeft
                        && cornerBottomLeftSize.resolve(bounds) == sizeTopLeft
                        && cornerBottomRightSize.resolve(bounds) == sizeTopLeft;

        boolean cornerTreatmentsAreRounded =
                cornerTopLeft instanceof RoundedCornerShape
                        && this.cornerTopRight instanceof RoundedCornerShape
                        && cornerBottomRight instanceof RoundedCornerShape
                        && cornerBottomLeft instanceof RoundedCornerShape;

        return cornersAreRound && sameCornerSizes && cornerTreatmentsAreRounded;
    }

    public final ShapeBuilder toBuilder() {
        // Only references are copied, so the builder shares the same corner, size and edge objects
        // as this model.
        ShapeBuilder builder = new ShapeBuilder(0);
        builder.topLeftCorner = cornerTopLeft;
        builder.topRightCorner = cornerTopRight;
        builder.bottomRightCorner = cornerBottomRight;
        builder.bottomLeftCorner = cornerBottomLeft;
        builder.topLeftSize = cornerTopLeftSize;
        builder.topRightSize = cornerTopRightSize;
        builder.bottomRightSize = cornerBottomRightSize;
        builder.bottomLeftSize = cornerBottomLeftSize;
        builder.topLeftEdge = edgeTopLeft;
        builder.topRightEdge = edgeTopRight;
        builder.bottomRightEdge = edgeBottomRight;
        builder.bottomLeftEdge = edgeBottomLeft;
        return builder;
    }

    /**
     * Treatments and edges carry over from toBuilder. Only the four sizes go through the
     * transformer before a new model is built.
     */
    public final ShapeAppearanceModel transformCornerSizes(CornerSizeTransformer transformer) {
        ShapeBuilder builder = toBuilder();
        builder.topLeftSize = transformer.apply(cornerTopLeftSize);
        builder.topRightSize = transformer.apply(cornerTopRightSize);
        builder.bottomLeftSize = transformer.apply(cornerBottomLeftSize);
        builder.bottomRightSize = transformer.apply(cornerBottomRightSize);
        return builder.build();
    }

    // Leaves every field unset; the caller fills them in.
    public ShapeAppearanceModel(int i) {}
}
