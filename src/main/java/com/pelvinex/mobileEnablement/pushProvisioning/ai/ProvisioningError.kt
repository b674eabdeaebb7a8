package com.pelvinex.mobileEnablement.pushProvisioning.ai

/**
 * A token lifecycle failure handed to the push provisioning side.
 */
data class ProvisioningError(
    val code: String,
    val message: String,
    val errorType: ProvisioningErrorType,
    val correlationId: String
)
