package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import kotlin.coroutines.Continuation

import unnamed.ContinuationBase

internal class SamsungWalletRequestIdentifierContinuation(
    private val impl: VisaVCEHPushProvisioningInterfaceImpl,
    continuation: Continuation<Any?>,
    ) : ContinuationBase(continuation) {

    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any): Any? {
        this.result = result
        // Sign bit marks a resumption so the suspend function picks up its saved state
        this.label = this.label or Integer.MIN_VALUE
        return VisaVCEHPushProvisioningInterfaceImpl.fetchRequestIdentifier(impl, this)
    }
}
