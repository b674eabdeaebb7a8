package unnamed;

import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.DoNotInline;

/**
 * Decides whether a FrameLayout is clipped by its rounded outline and with what radius, from the
 * shape and bounds held in ClipOutlineBase. The constructor installs the outline provider;
 * applyClip then resolves the radius, tries to turn a shape with one straight side into a plain
 * round rect by stretching bounds past that side, and sets clipping and invalidation to match.
 * shouldUseOutline reads the clipNeeded flag left by applyClip, so it is only meaningful after
 * applyClip has run.
 */
public final class ClipOutlineHelper extends ClipOutlineBase {
  /** Whether the view can be clipped by its outline. */
  public boolean clipNeeded = false;

  /** The corner size used for the outline, resolved against the bounds. */
  public float outlineRadius = 0f;

  public ClipOutlineHelper(FrameLayout view) {
    setOutline(view);
  }

  @DoNotInline
  private void setOutline(View view) {
    view.setOutlineProvider(
            new ClipOutlineProvider(this, 1));
  }

  @Override
  public final void applyClip(FrameLayout view) {
    if (shapeAppearance != null && bounds != null) {
      outlineRadius = shapeAppearance.topRightCornerSize.resolve(this.bounds);
    } else {
      outlineRadius = 0f;
    }

    // A shape that is a round rect within the bounds can be clipped by the outline directly.
    clipNeeded = !bounds.isEmpty()
            && shapeAppearance != null
            && shapeAppearance.isRoundRect(this.bounds);

    if (!clipNeeded) {
      // If we don't clip into a round rect, then check to see if we can use a round rect outline
      // to make the clipping less complex.
      boolean aligned = false;
      // Only shapes whose four corners are all rounded, that are not already a round rect, and
      // only while clipEnabled is set, are tried.
      if (!bounds.isEmpty()
              && shapeAppearance != null
              && clipEnabled
              && !shapeAppearance.isRoundRect(bounds)
              && shapeAppearance.topLeftCorner instanceof RoundedCornerShape
              && shapeAppearance.topRightCorner instanceof RoundedCornerShape
              && shapeAppearance.bottomLeftCorner instanceof RoundedCornerShape
              && shapeAppearance.bottomRightCorner instanceof RoundedCornerShape) {
        float cornerTopLeftSize = shapeAppearance.topLeftCornerSize.resolve(bounds);
        float cornerTopRightSize = shapeAppearance.topRightCornerSize.resolve(bounds);
        float cornerBottomLeftSize = shapeAppearance.bottomLeftCornerSize.resolve(bounds);
        float cornerBottomRightSize = shapeAppearance.bottomRightCornerSize.resolve(bounds);

        // Extend the bounds past the side whose corners are rounded, so that the outline
        // exactly meets the edges of the shape.
        if (cornerTopLeftSize == 0f
                && cornerBottomLeftSize == 0f
                && cornerTopRightSize == cornerBottomRightSize) {
          // Left corners square and right corners equal: the left edge moves out by the radius so
          // the square corners fall outside the outline, e.g. bounds from 0 to 100 with right
          // radius 8 become -8 to 100 with outlineRadius 8; bounds is changed in place.
          bounds.set(
                  bounds.left - cornerTopRightSize,
                  bounds.top,
                  bounds.right,
                  bounds.bottom);
          outlineRadius = cornerTopRightSize;
          aligned = true;
        } else if (cornerTopLeftSize == 0f
                && cornerTopRightSize == 0f
                && cornerBottomLeftSize == cornerBottomRightSize) {
          // Top corners square and bottom corners equal: the top edge moves up by the bottom
          // radius.
          bounds.set(
                  bounds.left,
                  bounds.top - cornerBottomLeftSize,
                  bounds.right,
                  bounds.bottom);
          outlineRadius = cornerBottomLeftSize;
          aligned = true;
        } else if (cornerTopRightSize == 0f
                && cornerBottomRightSize == 0f
                && cornerTopLeftSize == cornerBottomLeftSize) {
          // Right corners square and left corners equal: the right edge moves out by the left
          // radius.
          bounds.set(
                  bounds.left,
                  bounds.top,
                  bounds.right + cornerTopLeftSize,
                  bounds.bottom);
          outlineRadius = cornerTopLeftSize;
          aligned = true;
        } else if (cornerBottomLeftSize == 0f
                && cornerBottomRightSize == 0f
                && cornerTopLeftSize == cornerTopRightSize) {
          // Bottom corners square and top corners equal: the bottom edge moves down by the top
          // radius.
          bounds.set(
                  bounds.left,
                  bounds.top,
                  bounds.right,
                  bounds.bottom + cornerTopLeftSize);
          outlineRadius = cornerTopLeftSize;
          aligned = true;
        }
      }
      // Any other corner mix, or a failed precondition above, leaves clipNeeded false.
      clipNeeded = aligned;
    }

    // Clipping to the outline is on only when clipNeeded is true and forceOutline is false.
    view.setClipToOutline(!shouldUseOutline());

    // Without outline clipping the view is just redrawn; with it, invalidateOutline makes the view
    // ask the provider again so the new bounds and radius take effect.
    if (shouldUseOutline()) {
      view.invalidate();
    } else {
      view.invalidateOutline();
    }
  }

  @Override
  public final boolean shouldUseOutline() {
    return !clipNeeded || forceOutline;
  }
}
