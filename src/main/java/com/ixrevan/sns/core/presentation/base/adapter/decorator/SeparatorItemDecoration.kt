/*
 * Draws separator lines between RecyclerView rows. getItemOffsets reserves height px under each
 * row except the last, and onDraw paints a rect into that gap for each attached child.
 */
package com.ixrevan.sns.core.presentation.base.adapter.decorator

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A line of [height] px and [color] under every row but the last, inset by the margins. */
class SeparatorItemDecoration(
    private val marginLeft: Float,
    private val marginRight: Float,
    private val height: Float,
    color: Int,
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With 5 items, positions 0 to 3 get the gap, while position 4 and views with NO_POSITION
        // get none; height is truncated, so 1.5 gives 1.
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) outRect.bottom = height.toInt()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // This is the same rule as getItemOffsets, so lines are drawn only where space was
            // reserved.
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) continue
            val top = child.bottom.toFloat()
            // The line starts at the child's bottom edge and spans the parent's padded width minus
            // both margins.
            c.drawRect(parent.paddingLeft + marginLeft, top, parent.width - parent.paddingRight - marginRight, top + height, paint)
        }
    }
}
