/*
 * Translates errors reported by the token lifecycle layer (VTLError) into the provisioning layer's
 * ProvisioningError, which the callback adapters then hand to app callbacks. Each VTLErrorType
 * maps to the ProvisioningErrorType of the same name. buildError carries the code, description and
 * correlation id across unchanged, so the mapper only renames the type and keeps no state.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.ae

import com.pelvinex.mobileEnablement.pushProvisioning.ai.ProvisioningError
import com.pelvinex.mobileEnablement.pushProvisioning.ai.ProvisioningErrorType
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLErrorType

object ErrorMapper {

    /**
     * The when is the returned expression and has no else branch, so it must cover every
     * VTLErrorType, and adding a new type there stops this from compiling until a branch is added
     * here. Example: a VTLError of type SessionExpired, with its code, description and correlation
     * id, comes back as a ProvisioningError of type SessionExpired holding those same three
     * values.
     */
    fun toProvisioningError(error: VTLError): ProvisioningError {
        return when (error.type) {
            VTLErrorType.EmptyAppId -> buildError(error, ProvisioningErrorType.EmptyAppId)
            VTLErrorType.DeviceAuthenticationFailed -> buildError(
                error,
                ProvisioningErrorType.DeviceAuthenticationFailed
            )

            VTLErrorType.DeviceRootDetection -> buildError(
                error,
                ProvisioningErrorType.DeviceRootDetection
            )

            VTLErrorType.HookDetection -> buildError(error, ProvisioningErrorType.HookDetection)
            VTLErrorType.PlayIntegrityCheckFailed -> buildError(
                error,
                ProvisioningErrorType.PlayIntegrityCheckFailed
            )

            VTLErrorType.EmptyEncryptedPayload -> buildError(
                error,
                ProvisioningErrorType.EmptyEncryptedPayload
            )

            VTLErrorType.InvalidOperationInput -> buildError(
                error,
                ProvisioningErrorType.InvalidOperationInput
            )

            VTLErrorType.FeatureNotSupported -> buildError(
                error,
                ProvisioningErrorType.FeatureNotSupported
            )

            VTLErrorType.NetworkFailure -> buildError(error, ProvisioningErrorType.NetworkFailure)
            VTLErrorType.SessionExpired -> buildError(error, ProvisioningErrorType.SessionExpired)
            VTLErrorType.ApiError -> buildError(error, ProvisioningErrorType.ApiError)
            VTLErrorType.InvalidNonce -> buildError(error, ProvisioningErrorType.InvalidNonce)
            VTLErrorType.SDKLockout -> buildError(error, ProvisioningErrorType.SDKLockout)
            VTLErrorType.TokenNotFound -> buildError(error, ProvisioningErrorType.TokenNotFound)
            VTLErrorType.InvalidRequest -> buildError(error, ProvisioningErrorType.InvalidRequest)
            VTLErrorType.TokenStatusExists -> buildError(
                error,
                ProvisioningErrorType.TokenStatusExists
            )

            VTLErrorType.InvalidCardId -> buildError(error, ProvisioningErrorType.InvalidCardId)
            VTLErrorType.PayloadDecryptionFailed -> buildError(
                error,
                ProvisioningErrorType.PayloadDecryptionFailed
            )
        }
    }

    /**
     * Copies the three shared fields one to one, with the VTLError description becoming the
     * message, so only errorType differs from the source.
     */
    private fun buildError(
        error: VTLError,
        errorType: ProvisioningErrorType
    ): ProvisioningError =
        ProvisioningError(
            code = error.code,
            message = error.description,
            errorType = errorType,
            correlationId = error.correlationId
        )
}
