/*
 * Lets a caller receive the outcome of a token details lookup: a TokenDetailsList on success or a
 * ProvisioningError on failure, both declared non-null.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.callback;

import com.pelvinex.mobileEnablement.pushProvisioning.ai.ProvisioningError;
import com.pelvinex.mobileEnablement.pushProvisioning.ai.TokenDetailsList;

import org.jetbrains.annotations.NotNull;

public interface TokenDetailsCallback {
    void getTokenDetailsSuccess(@NotNull TokenDetailsList tokenDetails);
    void getTokenDetailsFailure(@NotNull ProvisioningError provisioningError);
}
