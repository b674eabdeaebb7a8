package com.pelvinex.mobileEnablement.mep3dsStepUpFeature

/**
 * Defines callbacks for Visa 3DS Step-Up SDK request APIs.
 *
 * Developers need to implement this callback interface and provide as part of the [VisaThreeDSStepUpInterface]
 * request API. This callback is used by the SDK to report back the results of the step up request.
 *
 */
interface VTDStepUpCallback : VTDCallback {

    /**
     * The result callback for a successful completion of a Visa 3DS SDK step up request.
     *
     * This callback will be invoked when a step-up request is successfully completed.
     * Developers will receive this callback on a successful completion of an **executeRequest** api of
     * [VisaThreeDSStepUpInterface] with [VTDStepUpRequest] type.
     *
     * @param response the [VTDStepUpResponse] object.
     */
    fun stepUpSuccess(response: VTDStepUpResponse)

    /**
     * The error callback for unsuccessful completion of a Visa 3DS SDK step-up request.
     *
     * This callback will be invoked when a step-up request fails.
     * Developers will receive this callback on a failure of an **executeRequest** api of
     * [VisaThreeDSStepUpInterface] with [VTDStepUpRequest] type.
     *
     * @param error the [VTDError] object.
     */
    fun stepUpFailure(error: VTDError)
}
