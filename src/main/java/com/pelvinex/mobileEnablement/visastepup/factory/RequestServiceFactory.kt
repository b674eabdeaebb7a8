package com.pelvinex.mobileEnablement.visastepup.factory

import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDCallback
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDInvalidInputException
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest
import com.pelvinex.mobileEnablement.visastepup.request.RequestHandler
import com.pelvinex.mobileEnablement.visastepup.request.StepUpRequestHandler
import com.pelvinex.mobileEnablement.visastepup.scope.StepUpContext

internal class RequestServiceFactory private constructor() : RequestServiceProvider<VTDRequest<out VTDCallback>> {
    @Suppress("UNCHECKED_CAST")
    override fun create(context: StepUpContext, request: VTDRequest<out VTDCallback>): RequestHandler<VTDRequest<out VTDCallback>> = when (request) {
        is VTDStepUpRequest -> StepUpRequestHandler(context) as RequestHandler<VTDRequest<out VTDCallback>>
        else -> throw VTDInvalidInputException("No service found for the requested request " + request.javaClass.name)
    }

    companion object {
        fun create() = RequestServiceFactory() as RequestServiceProvider<VTDRequest<out VTDCallback>>
    }
}
