package unnamed;

import android.graphics.drawable.Drawable;

/* Stand-in for a renamed drawable wrapper absent from the tree: DrawableCallbackDelegate forwards
 * invalidate/schedule calls to it, which Drawable itself provides. */
public abstract class WrappingDrawable extends Drawable {
}
