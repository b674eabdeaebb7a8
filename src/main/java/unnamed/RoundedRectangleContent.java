/*
 * Builds an animated rectangle path, optionally with rounded corners, from position, size and
 * corner-radius keyframe animations. The constructor adds those animations to the layer and
 * listens to them, so any change marks the path for rebuilding and invalidates the drawable.
 * getPath rebuilds lazily and returns the cached path while pathDirty is true, which here means
 * the path is current. setContents collects simultaneous trim paths, which are applied to each
 * finished path, and a sibling rounded-corners radius, which is used when this shape's own radius
 * is zero.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class RoundedRectangleContent implements AnimationUpdateListener, KeyPathTarget, PathSource {
    public final Path path;
    public final RectF rect;
    public final FloatKeyframeAnimation cornerRadius;
    public final KeyframeAnimation positionAnimation;
    public final KeyframeAnimation sizeAnimation;
    public final boolean hidden;
    public final String name;
    public final CompositionDrawable lottieDrawable;
    /**
     * Holds the simultaneous trim paths gathered in setContents; they are applied to every rebuilt
     * path.
     */
    public final MultiTypeHandler trimPathContents;
    /**
     * A radius animation taken from a rounded-corners content earlier in the list; it stays null
     * until setContents finds one.
     */
    public KeyframeAnimation cornerRadiusAnimation;
    /**
     * True means path already holds the current shape. onValueChanged clears it and getPath sets
     * it after rebuilding.
     */
    public boolean pathDirty;

    public RoundedRectangleContent(CompositionDrawable drawable, LayerHost layer, RectangleShapeModel shapeModel) {
        this.path = new Path();
        this.rect = new RectF();
        this.trimPathContents = new MultiTypeHandler(7);
        this.cornerRadiusAnimation = null;
        this.name = (String)shapeModel.name;
        this.hidden = shapeModel.hidden;
        this.lottieDrawable = drawable;
        this.positionAnimation = shapeModel.position.createAnimation();
        this.sizeAnimation = ((AnimatablePointValue)shapeModel.size).createAnimation();
        this.cornerRadius = shapeModel.cornerRadius.createAnimation();
        // Each animation is both added to the layer and given this object as update listener, so
        // its value changes reach onValueChanged.
        layer.addAnimation(this.positionAnimation);
        layer.addAnimation(this.sizeAnimation);
        layer.addAnimation(this.cornerRadius);
        this.positionAnimation.addUpdateListener(this);
        this.sizeAnimation.addUpdateListener(this);
        this.cornerRadius.addUpdateListener(this);
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void onValueChanged() {
        // Clearing the flag forces the next getPath to rebuild from the animations' new values.
        this.pathDirty = false;
        this.lottieDrawable.invalidateSelf();
    }

    @Override
    public final Path getPath() {
        if (this.pathDirty) {
            return this.path;
        } else {
            this.path.reset();
            // A hidden shape yields an empty path, which is still cached as current until the next
            // value change.
            if (this.hidden) {
                this.pathDirty = true;
                return this.path;
            } else {
                PointF size = (PointF)this.sizeAnimation.getValue();
                // Position is the center of the rectangle: a size of (100, 40) gives half extents
                // 50 and 20.
                float halfWidth = size.x / 2.0F;
                float halfHeight = size.y / 2.0F;
                FloatKeyframeAnimation radiusAnimation = this.cornerRadius;
                float radius;
                if (radiusAnimation == null) {
                    radius = 0.0F;
                } else {
                    radius = radiusAnimation.getFloatValue();
                }

                // fall back to rounded corners from a sibling content
                if (radius == 0.0F) {
                    KeyframeAnimation roundedCorners = this.cornerRadiusAnimation;
                    if (roundedCorners != null) {
                        // The borrowed radius is capped by the smaller half extent, so 30 becomes
                        // 20 for a 100 by 40 rectangle.
                        radius = Math.min(((Float)roundedCorners.getValue()).floatValue(), Math.min(halfWidth, halfHeight));
                    }
                }

                // Clamping keeps the corner arcs from overlapping: a radius of 25 with half
                // extents 50 and 20 becomes 20, which makes the short sides fully round.
                float maxRadius = Math.min(halfWidth, halfHeight);
                if (radius > maxRadius) {
                    radius = maxRadius;
                }

                PointF position = (PointF)this.positionAnimation.getValue();
                // The outline starts on the right edge just below the top-right corner. It then
                // runs down the right edge, around the bottom-right arc, left along the bottom,
                // around the bottom-left arc, up the left edge, around the top-left arc and right
                // along the top to the top-right arc.
                this.path.moveTo(position.x + halfWidth, position.y - halfHeight + radius);
                this.path.lineTo(position.x + halfWidth, position.y + halfHeight - radius);
                if (radius > 0.0F) {
                    float right = position.x + halfWidth;
                    float diameter = radius * 2.0F;
                    float bottom = position.y + halfHeight;
                    // Each corner arc lies in a square of side 2 * radius tucked into its corner
                    // and sweeps 90 degrees. The start angle is 0 for this bottom-right corner and
                    // grows by 90 for each following corner.
                    this.rect.set(right - diameter, bottom - diameter, right, bottom);
                    this.path.arcTo(this.rect, 0.0F, 90.0F, false);
                }

                this.path.lineTo(position.x - halfWidth + radius, position.y + halfHeight);
                if (radius > 0.0F) {
                    float left = position.x - halfWidth;
                    float bottom = position.y + halfHeight;
                    float diameter = radius * 2.0F;
                    this.rect.set(left, bottom - diameter, diameter + left, bottom);
                    this.path.arcTo(this.rect, 90.0F, 90.0F, false);
                }

                this.path.lineTo(position.x - halfWidth, position.y - halfHeight + radius);
                if (radius > 0.0F) {
                    float left = position.x - halfWidth;
                    float top = position.y - halfHeight;
                    float diameter = radius * 2.0F;
                    this.rect.set(left, top, left + diameter, diameter + top);
                    this.path.arcTo(this.rect, 180.0F, 90.0F, false);
                }

                this.path.lineTo(position.x + halfWidth - radius, position.y - halfHeight);
                if (radius > 0.0F) {
                    float right = position.x + halfWidth;
                    float diameter = radius * 2.0F;
                    float top = position.y - halfHeight;
                    this.rect.set(right - diameter, top, right, diameter + top);
                    this.path.arcTo(this.rect, 270.0F, 90.0F, false);
                }

                this.path.close();
                // Trim paths are applied after closing, so they act on the complete outline.
                this.trimPathContents.applyPathTransforms(this.path);
                this.pathDirty = true;
                return this.path;
            }
        }
    }

    @Override
    public final void setContents(List contentsBefore, List contentsAfter) {
        // Only the contents listed before this shape are inspected.
        for(int index = 0; index < ((ArrayList)contentsBefore).size(); ++index) {
            ContentElement content = (ContentElement)((ArrayList)contentsBefore).get(index);
            if (content instanceof TrimPathContent) {
                TrimPathContent trimPath = (TrimPathContent)content;
                // Only simultaneous trim paths are kept, and this object registers as their
                // listener.
                if (trimPath.type == TrimType.SIMULTANEOUSLY) {
                    ((ArrayList)this.trimPathContents.items).add(trimPath);
                    trimPath.addListener(this);
                    continue;
                }
            }

            if (content instanceof RoundedCornersContent) {
                // When several rounded-corners contents precede this shape, the last one found is
                // kept.
                this.cornerRadiusAnimation = ((RoundedCornersContent)content).radiusAnimation;
            }
        }

    }

    @Override
    public final void resolveKeyPath(KeyPath keyPath, int depth, ArrayList accumulator, KeyPath currentPartialKeyPath) {
        KeyPathUtils.resolve(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public final void addValueCallback(ValueCallback callback, Object property) {
        // Any property other than size, position and corner radius is ignored.
        if (property == AnimationProperty.SIZE) {
            this.sizeAnimation.setValueCallback(callback);
        } else if (property == AnimationProperty.POSITION) {
            this.positionAnimation.setValueCallback(callback);
        } else {
            if (property == AnimationProperty.CORNER_RADIUS) {
                FloatKeyframeAnimation radiusAnimation = this.cornerRadius;
                radiusAnimation.setValueCallback(callback);
            }

        }
    }
}
