package com.pelvinex.mobileEnablement.visaInAppStepUp

/**
 * Listener object that represents what is needed while interacting with VisaStepUpInterface
 *
 * @param stepUpFailure On Error Callback
 * @param stepUpSuccess On Success Callback
 *
 * ie.
 *
 * class VisaStepUp : VisaStepUpListener {
 *
 *   override stepUpSuccess(stepUpInterface: VisaStepUpInterface, response: VSUResponse) {
 *
 *      Implement here on success recoury
 *
 *   }
 *
 *   override stepUpFailure(stepUpInterface: VisaStepUpInterface, error: VSUError) {
 *
 *      Implement here on failure recoury
 *
 *   }
 *
 * }
 *
 *
 *
 * */
interface VisaStepUpListener {

    /**
     * stepUpInterface identifies which instance produced the result, so one listener can serve
     * several interfaces.
     */
    fun stepUpSuccess(stepUpInterface: VisaStepUpInterface, response: VSUResponse)

    /**
     * The VSUError always has a type and correlationId; description may be empty.
     */
    fun stepUpFailure(stepUpInterface: VisaStepUpInterface, error: VSUError)
}
