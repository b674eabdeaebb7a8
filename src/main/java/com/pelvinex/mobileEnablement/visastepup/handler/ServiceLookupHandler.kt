/*
 * Performs the network lookup step. It reads an authorization value from the input bundle and
 * sends it, with the request's encrypted payload and event type, to the VTD lookup service. It
 * then copies the returned payload and transaction id into a new bundle, under the keys that
 * LookupHandler reads back with readBundleText and readBundleName.
 */
package com.pelvinex.mobileEnablement.visastepup.handler

import android.os.Bundle
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDCallback
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDErrorType
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDLookUpRequest
import com.pelvinex.mobileEnablement.visastepup.error.ErrorFactory
import com.pelvinex.mobileEnablement.visastepup.request.BundleStrings
import com.pelvinex.mobileEnablement.visastepup.vtd.ServiceFactory
import com.pelvinex.mobileEnablement.visastepup.vtd.ServiceType
import com.pelvinex.mobileEnablement.visastepup.vtd.VtdLookUpService
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult

internal class ServiceLookupHandler : StepHandler<VTDRequest<out VTDCallback>> {

    override suspend fun handleRequest(request: VTDRequest<out VTDCallback>, input: Bundle): Bundle? = lookUp(request as VTDStepUpRequest, input)

    suspend fun lookUp(request: VTDStepUpRequest, input: Bundle): Bundle? {
        val output = Bundle()

        // Without an authorization no request is sent, and an empty bundle comes back rather than
        // null, although the return type allows null.
        val authorization = BundleStrings.readBundleLabel(input) ?: return output

        val service = ServiceFactory.createService(ServiceType.VTD_LOOKUP) as VtdLookUpService

        return when (val networkResult = service.lookUp(VTDLookUpRequest(authorization, request.encPayload, request.eventType))) {
            is NetworkResult.SuccessEmpty -> output
            is NetworkResult.Success -> {
                BundleStrings.writeBundleText(output, networkResult.result.payload)

                BundleStrings.writeBundleName(output, networkResult.result.transactionId)

                output
            }
            is NetworkResult.Failure -> {
                request.callback.stepUpFailure(ErrorFactory.createError(VTDErrorType.APIError, networkResult.error))

                output
            }
        }
    }
}
