package com.pelvinex.mobileEnablement.pushProvisioning.dispatcher

import com.pelvinex.mobileEnablement.pushProvisioning.operation.ProvisioningOperation

/** Runs the test-mode SDK's operations and reports each result to the operation's callback. */
interface ProvisioningDispatcher {
    fun dispatch(operation: ProvisioningOperation)
}
