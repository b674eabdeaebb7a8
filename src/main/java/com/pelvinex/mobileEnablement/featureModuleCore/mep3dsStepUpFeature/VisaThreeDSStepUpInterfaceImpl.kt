/*
 * Runs step-up requests in the background within a single coroutine scope. Each request first
 * reloads SDK configuration, then gets a handler from the service locator that processes it.
 * Closing the instance cancels the scope's Job, which stops requests still in flight.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature

import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDCallback
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VisaThreeDSStepUpInterface
import com.pelvinex.mobileEnablement.visastepup.coroutines.ContextScope
import com.pelvinex.mobileEnablement.visastepup.coroutines.PoolDispatcher
import com.pelvinex.mobileEnablement.visastepup.factory.RequestServiceFactory
import com.pelvinex.mobileEnablement.visastepup.factory.ServiceFactory as RequestServiceProvider
import com.pelvinex.mobileEnablement.visastepup.vtd.ServiceFactory

import java.io.Closeable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * internal implementation for [VisaThreeDSStepUpInterface]
 */
internal class VisaThreeDSStepUpInterfaceImpl : VisaThreeDSStepUpInterface, Closeable {
    /**
     * [ContextScope] scope variable
     */
    private val scope: ContextScope
    /**
     * helper variable for [PoolDispatcher]
     */
    private val dispatcher: PoolDispatcher
    /**
     * helper variable for [RequestServiceFactory]
     */
    private var serviceLocator: RequestServiceProvider<VTDRequest<out VTDCallback>>

    init {
        // A fresh Job is the parent of every coroutine launched here, so cancelling it in close
        // stops them all; Main is only the default dispatcher.
        val parent = Job() + Dispatchers.Main
        scope = ContextScope(parent)
        dispatcher = PoolDispatcher.create()
        serviceLocator = RequestServiceFactory.create()
    }

    /**
     * execute requests
     */
    override fun executeRequest(request: VTDRequest<out VTDCallback>) {
        // Passing the pool dispatcher overrides Main, so the work runs off the main thread and
        // executeRequest returns at once.
        scope.launch(dispatcher) {
            // Configuration is reapplied before each request, so the handler uses the environment
            // and HTTP settings current at that moment.
            onBeforeHandle()

            // A new handler is built for each request, with this scope passed in.
            val handler = serviceLocator.create(scope, request)
            handler.process(request)
        }
    }

    /**
     * applies the SDK environment and HTTP configuration before a request is handled
     */
    private fun onBeforeHandle() {
        val sdkConfig = VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface
        ServiceFactory.init(
            sdkConfig.getEnvironmentConfiguration(), sdkConfig.httpConfiguration
        )
    }

    /**
     * cleanup
     */
    override fun close() {
        val context = scope.coroutineContext
        // Cancelling the context cancels its Job, so coroutines launched through executeRequest
        // are cancelled as its children.
        context.cancel()
    }
}
