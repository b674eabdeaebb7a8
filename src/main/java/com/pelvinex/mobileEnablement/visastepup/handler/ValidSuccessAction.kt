/*
 * Reports a validated step-up to the request's callback, pairing the validation request's
 * transactionId with the header value StepUpValidator captured; StepUpValidator launches it as a
 * coroutine block on the main dispatcher.
 */
package com.pelvinex.mobileEnablement.visastepup.handler

import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpResponse
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDValidationRequest
import kotlinx.coroutines.CoroutineScope

internal class ValidSuccessAction (
    private var request: VTDStepUpRequest,
    private var validationRequest: VTDValidationRequest,
    private var verificationToken: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        request.callback.stepUpSuccess(
            VTDStepUpResponse(validationRequest.transactionId, verificationToken)
        )
    }
}
