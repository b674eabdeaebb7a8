/*
 * An extension that tints an ImageView by step state, mapping each of the four states to a colour
 * resource.
 */
package com.ixrevan.sns.core.widget

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ixrevan.sns.R
import com.ixrevan.sns.internal.core.presentation.widget.SNSStepState

/** Tints the image in the colour of [state]. */
fun ImageView.setSnsStepState(state: SNSStepState) {
    // The when's value is used, so it must cover every state.
    val color = when (state) {
        SNSStepState.INIT -> R.color.sns_step_init
        SNSStepState.PENDING -> R.color.sns_step_pending
        SNSStepState.APPROVED -> R.color.sns_step_approved
        SNSStepState.REJECTED -> R.color.sns_step_rejected
    }
    // The resource is resolved against this view's context and applied as one tint for all view
    // states.
    imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, color))
}
