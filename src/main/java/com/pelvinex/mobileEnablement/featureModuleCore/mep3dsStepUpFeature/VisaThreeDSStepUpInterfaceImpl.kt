package com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature

import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDCallback
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VisaThreeDSStepUpInterface
import com.pelvinex.mobileEnablement.visastepup.coroutines.RequestDispatcher
import com.pelvinex.mobileEnablement.visastepup.coroutines.StepUpContext
import com.pelvinex.mobileEnablement.visastepup.factory.RequestServiceFactory
import com.pelvinex.mobileEnablement.visastepup.factory.RequestServiceProvider
import com.pelvinex.mobileEnablement.visastepup.vtd.ServiceFactory

import java.io.Closeable

import unnamed.CoroutineCanceller
import unnamed.CoroutineDispatchers
import unnamed.CoroutineLauncher
import unnamed.JobFactory

/**
 * internal implementation for [VisaThreeDSStepUpInterface]
 */
internal class VisaThreeDSStepUpInterfaceImpl : VisaThreeDSStepUpInterface, Closeable {
    /**
     * [StepUpContext] scope variable
     */
    private val scope: StepUpContext
    /**
     * helper variable for [RequestDispatcher]
     */
    private val dispatcher: RequestDispatcher
    /**
     * helper variable for [RequestServiceFactory]
     */
    private var serviceLocator: RequestServiceProvider<VTDRequest<out VTDCallback>>

    init {
        val parent = JobFactory.create() + CoroutineDispatchers.instance.dispatcher
        scope = StepUpContext(parent)
        dispatcher = RequestDispatcher.create()
        serviceLocator = RequestServiceFactory.create()
    }

    /**
     * execute requests
     */
    override fun executeRequest(request: VTDRequest<out VTDCallback>) {
        CoroutineLauncher.launch(scope, dispatcher, null, {
            onBeforeHandle()

            val handler = serviceLocator.create(scope, request)
            handler.handle(request)
        }, 2)
    }

    /**
     * applies the SDK environment and HTTP configuration before a request is handled
     */
    private fun onBeforeHandle() {
        val sdkConfig = VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface()
        ServiceFactory.setEnvironmentConfiguration(
            sdkConfig.getEnvironmentConfiguration(), sdkConfig.httpConfiguration
        )
    }

    /**
     * cleanup
     */
    override fun close() {
        val context = scope.coroutineContext
        CoroutineCanceller.cancel(context)
    }
}
