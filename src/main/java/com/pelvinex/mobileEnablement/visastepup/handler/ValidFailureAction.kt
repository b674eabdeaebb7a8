/*
 * Reports a failed validation to the request's callback, turning the network error into an
 * APIError-typed error through ErrorFactory; StepUpValidator launches it as a coroutine block on
 * the main dispatcher.
 */
package com.pelvinex.mobileEnablement.visastepup.handler

import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDErrorType
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest
import com.pelvinex.mobileEnablement.visastepup.error.ErrorFactory
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import kotlinx.coroutines.CoroutineScope

internal class ValidFailureAction (
    private var r: VTDStepUpRequest,
    private var e: NetworkError
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        r.callback.stepUpFailure(
            ErrorFactory.createError(VTDErrorType.APIError, e)
        )
    }

}
