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
import com.pelvinex.mobileEnablement.visastepup.vtd.VtdLookupService
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult

internal class ServiceLookupHandler : StepHandler<VTDRequest<out VTDCallback>> {

    override suspend fun handleRequest(request: VTDRequest<out VTDCallback>, input: Bundle): Bundle? = lookUp(request as VTDStepUpRequest, input)

    suspend fun lookUp(request: VTDStepUpRequest, input: Bundle): Bundle? {
        val output = Bundle()

        val authorization = BundleStrings.readAuthorization(input) ?: return output

        val service = ServiceFactory.getService(ServiceType.VTD_LOOKUP) as VtdLookupService

        return when (val networkResult = service.lookUp(VTDLookUpRequest(authorization, request.encPayload, request.eventType))) {
            is NetworkResult.SuccessEmpty -> output
            is NetworkResult.Success -> {
                BundleStrings.writePayload(output, networkResult.result.payload)

                BundleStrings.writeTransactionId(output, networkResult.result.transactionId)

                output
            }
            is NetworkResult.Failure -> {
                request.callback.stepUpFailure(ErrorFactory.createError(VTDErrorType.APIError, networkResult.error))

                output
            }
        }
    }
}
