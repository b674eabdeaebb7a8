/*
 * Chooses the request processor for a step-up request. Only a VTDStepUpRequest gets a
 * DefaultStepUpProcessor bound to the given context, and any other request type is rejected with
 * VTDInvalidInputException.
 */
package com.pelvinex.mobileEnablement.visastepup.factory

import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDCallback
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDInvalidInputException
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest
import com.pelvinex.mobileEnablement.visastepup.coroutines.ContextScope
import com.pelvinex.mobileEnablement.visastepup.requests.DefaultStepUpProcessor
import com.pelvinex.mobileEnablement.visastepup.requests.RequestProcessor

/**
 * The constructor is private, so instances come only from createFactory.
 */
internal class StepUpServiceFactory private constructor() :
  ServiceFactory<VTDRequest<out VTDCallback>> {
  @Throws(VTDInvalidInputException::class)
  override fun create(context: ContextScope, request: VTDRequest<out VTDCallback>):
    RequestProcessor<VTDRequest<out VTDCallback>> {
    if (request is VTDStepUpRequest) {
      // The unchecked cast widens the processor's type to match the factory's generic signature.
      return DefaultStepUpProcessor(context) as RequestProcessor<VTDRequest<out VTDCallback>>
    }
    // The message names the runtime class of the unsupported request.
    throw VTDInvalidInputException("No service found for the requested request " + request.javaClass.name)
  }

  companion object {
    fun createFactory(): ServiceFactory<VTDRequest<out VTDCallback>> {
      return StepUpServiceFactory()
    }
  }
}
