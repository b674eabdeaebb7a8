/*
 * Lets a suspended confirm call pick up where it stopped, keeping the saved request in L$0, the
 * step in label and the resumed value in handleResult.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Rw;

// Holds the suspended state of ProvisioningConfirmService.confirmProvisioning.
final class ConfirmContinuation extends Rw {
    Object L$0;
    int label;
    Object handleResult;
    private final ProvisioningConfirmService service;

    ConfirmContinuation(ProvisioningConfirmService service, Continuation continuation) {
        super((Continuation) continuation);
        this.service = service;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.handleResult = obj;
        // The top bit tells confirmProvisioning to reuse this object instead of wrapping it again,
        // and confirmProvisioning clears the bit before it reads the step.
        this.label |= Integer.MIN_VALUE;
        // Payload and request are null because a resumed call reads the request from L$0 and never
        // reads the payload.
        return ProvisioningConfirmService.resumeConfirmProvisioning(service, null, null, this);
    }
}
