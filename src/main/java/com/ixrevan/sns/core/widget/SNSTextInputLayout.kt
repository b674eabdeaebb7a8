package com.ixrevan.sns.core.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.EditText
import android.widget.FrameLayout

/** A frame around one text input; [editText] is the input it holds. */
open class SNSTextInputLayout(context: Context) : FrameLayout(context) {

    val editText: EditText?
        get() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it is EditText } as EditText?

    /** An icon at the start of the input. */
    fun setStartIconDrawable(drawable: Drawable?) {
        editText?.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }
}
