/*
 * A top bar built on a frame, holding one borderless image button pinned to its end edge and
 * centred vertically; callers set its icon and click handler through the two setters.
 */
package com.ixrevan.sns.core.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton

/** The top bar of an SDK screen: a close button at its end. */
class SNSToolbarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * The background is cleared so that only the drawable set later shows.
     */
    private val closeButton = ImageButton(context).apply { background = null }

    init {
        addView(closeButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    fun setCloseButtonDrawable(drawable: Drawable?) {
        closeButton.setImageDrawable(drawable)
    }

    fun setOnCloseButtonClickListener(listener: (View) -> Unit) {
        // This replaces any earlier listener, and the view passed to it is the button itself.
        closeButton.setOnClickListener(listener)
    }
}
