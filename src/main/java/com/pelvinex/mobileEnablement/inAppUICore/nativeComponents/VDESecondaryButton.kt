/*
 * Same structure as the primary button: a clickable, focusable frame with one label text view.
 */
package com.pelvinex.mobileEnablement.inAppUICore.nativeComponents

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

/** Second action button of the step-up screens; its label is [btnTextContent]. */
open class VDESecondaryButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val btnTextContent: VDETextView = VDETextView(context)

    init {
        isClickable = true
        isFocusable = true
        // The label wraps its text and sits at the frame's centre whatever size the frame gets.
        addView(btnTextContent, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
