/*
 * Picks the processor for an incoming request: a step-up request gets a StepUpRequestHandler built
 * on the given scope, and any other request type is rejected with VTDInvalidInputException naming
 * its runtime class.
 */
package com.pelvinex.mobileEnablement.visastepup.factory

import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDCallback
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDInvalidInputException
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest
import com.pelvinex.mobileEnablement.visastepup.request.StepUpRequestHandler
import com.pelvinex.mobileEnablement.visastepup.coroutines.ContextScope
import com.pelvinex.mobileEnablement.visastepup.requests.RequestProcessor

/**
 * The private constructor means instances come only from the companion's create(), which hands
 * them out typed as the ServiceFactory interface.
 */
internal class RequestServiceFactory private constructor() : ServiceFactory<VTDRequest<out VTDCallback>> {
    @Suppress("UNCHECKED_CAST")
    override fun create(context: ContextScope, request: VTDRequest<out VTDCallback>): RequestProcessor<VTDRequest<out VTDCallback>> = when (request) {
        is VTDStepUpRequest -> StepUpRequestHandler(context) as RequestProcessor<VTDRequest<out VTDCallback>>
        else -> throw VTDInvalidInputException("No service found for the requested request " + request.javaClass.name)
    }

    companion object {
        fun create() = RequestServiceFactory() as ServiceFactory<VTDRequest<out VTDCallback>>
    }
}
