/*
 * Immutable step-up request carrying encPayload, eventType and the Android Activity to use;
 * animated stays false unless the caller sets it.
 */
package com.pelvinex.mobileEnablement.mep3dsStepUpFeature

import android.app.Activity

/**
 * Overriding callback fulfils the VTDRequest contract, with VTDStepUpCallback as its type
 * argument.
 */
data class VTDStepUpRequest(override val callback: VTDStepUpCallback,
                       val encPayload: String,
                       val eventType: String,
                       val activity: Activity,
                       val animated: Boolean = false
) : VTDRequest<VTDStepUpCallback>
