/*
 * Turns any throwable into a VPError of type SdkInternalError.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces;

import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory;
import com.pelvinex.mobileEnablement.pushProvisioning.VPError;
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType;

import org.jetbrains.annotations.NotNull;

public final class SdkErrorMapper {
    @NotNull
    public static final VPError toInternalError(@NotNull Throwable throwable) {
        // Code and description come from the SdkInternalError constant, the correlation id is read
        // from the SDK config each time this runs, and the throwable is passed along as the final
        // argument.
        return new VPError(VPErrorType.SdkInternalError, VPErrorType.SdkInternalError.getCode(), VPErrorType.SdkInternalError.getDescription(), VisaInAppCoreInterfaceFactory.INSTANCE.getVisaInAppSdkConfigInterface().getCorrelationId(), throwable);
    }
}
