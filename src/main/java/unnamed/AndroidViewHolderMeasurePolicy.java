/*
 * Compose measure policy for a layout node that hosts a classic Android view holder. It passes the
 * incoming constraints to the holder's view measurement and reports the view's measured size. The
 * returned placement ties the holder to the layout node.
 */
package unnamed;

import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.viewinterop.AndroidViewHolder;

import java.util.List;

public final class AndroidViewHolderMeasurePolicy implements LayoutMeasurer {
    final AndroidViewHolder holder;
    final LayoutNode layoutNode;

    public AndroidViewHolderMeasurePolicy(AndroidViewHolder androidViewHolder, LayoutNode layoutNode) {
        this.holder = androidViewHolder;
        this.layoutNode = layoutNode;
    }

    @Override
    public final MeasureResult measure(LayoutNode2 layoutNode2, List list, long j) {
        // With no child view there is nothing to measure, so the result takes the minimum width
        // and height from the constraints and places nothing.
        if (this.holder.getChildCount() == 0) {
            return MeasureScope.q(layoutNode2, ConstraintsUtil.getMinWidth(j), ConstraintsUtil.getMinHeight(j), EmptyPlacement.INSTANCE);
        }
        // A nonzero minimum is pushed onto the first child as its minimum size, so the child view
        // does not measure smaller than Compose requires. A zero minimum leaves the child's own
        // minimum untouched.
        if (ConstraintsUtil.getMinWidth(j) != 0) {
            this.holder.getChildAt(0).setMinimumWidth(ConstraintsUtil.getMinWidth(j));
        }
        if (ConstraintsUtil.getMinHeight(j) != 0) {
            this.holder.getChildAt(0).setMinimumHeight(ConstraintsUtil.getMinHeight(j));
        }
        // Each axis gets a measure spec built from the constraint's minimum and maximum plus the
        // holder's layout-params dimension for that axis.
        this.holder.measure(AndroidViewHolder._access$obtainMeasureSpec(this.holder, ConstraintsUtil.getMinWidth(j), ConstraintsUtil.getMaxWidth(j), this.holder.getLayoutParams().width), AndroidViewHolder._access$obtainMeasureSpec(this.holder, ConstraintsUtil.getMinHeight(j), ConstraintsUtil.getMaxHeight(j), this.holder.getLayoutParams().height));
        // The holder's measured size becomes the node's size, and ViewHolderPlacement positions
        // the holder when this node is placed.
        return MeasureScope.q(layoutNode2, this.holder.getMeasuredWidth(), this.holder.getMeasuredHeight(), new ViewHolderPlacement(this.holder, this.layoutNode));
    }
}
