/*
 * Reports the outcome of a token status update: success carries no data, and failure carries a
 * non-null ProvisioningError.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.callback;

import com.pelvinex.mobileEnablement.pushProvisioning.ai.ProvisioningError;

import org.jetbrains.annotations.NotNull;

public interface TokenStatusCallback {
    void updateTokenStatusSuccess();
    void updateTokenStatusFailure(@NotNull ProvisioningError provisioningError);
}
