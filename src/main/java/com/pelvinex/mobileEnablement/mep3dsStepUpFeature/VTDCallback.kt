package com.pelvinex.mobileEnablement.mep3dsStepUpFeature

/**
 * Base Callback interface.
 * This is the base callback interface that is used by all the callback interfaces specified in this module.
 * The callback implementations will report back to the SDK using these callback interfaces.
 *
 */
interface VTDCallback {
}
