/*
 * Immutable preview state holding the image bitmap and the confirm and retake labels, any of which
 * may be null.
 */
package com.ixrevan.sns.internal.features.presentation.preview.simplepreview

import android.graphics.Bitmap

internal data class NormalPreviewState(
    val bitmap: Bitmap?,
    val continueButton: String?,
    val retakeButton: String?
) : PreviewState() {

    override fun toString(): String =
        "Normal(bitmap=$bitmap, continueButton=$continueButton, retakeButton=$retakeButton)"
}
