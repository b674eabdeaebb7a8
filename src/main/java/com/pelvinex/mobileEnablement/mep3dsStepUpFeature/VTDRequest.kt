package com.pelvinex.mobileEnablement.mep3dsStepUpFeature

/**
 * Base request interface.
 *
 * This is the base interface implemented by all the SDK request interfaces.
 *
 * @param T the callback type
 */
interface VTDRequest<out T : VTDCallback> {
    /**
     * Read-only so covariant T lets VTDStepUpRequest pass as VTDRequest<VTDCallback>.
     */
    val callback: T
}
