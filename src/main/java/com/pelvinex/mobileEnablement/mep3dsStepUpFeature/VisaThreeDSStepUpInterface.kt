package com.pelvinex.mobileEnablement.mep3dsStepUpFeature

/**
 * @brief Visa 3DS Step-Up interface.
 *
 */
interface VisaThreeDSStepUpInterface {


    /**
     * Executes the Visa 3DS SDK request with given callback
     *
     * Developer needs to create a SDK request object of specific request class such as [VTDStepUpRequest] etc
     * and execute it using this method.
     * The supplied callback is intended to get the results of the request.
     *
     * @param request the request to execute
     */
    fun executeRequest(request: VTDRequest<VTDCallback>)
}
