/*
 * Holds the resumable state of ConfirmProvisioning's confirmation: the label, the owner and text
 * saved before suspending, and the result handed back on resume.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.confirm;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BaseSuspendContinuation;

final class ConfirmProvisioningContinuation extends BaseSuspendContinuation {
    Object savedText;
    Object result;
    Object savedOwner;
    int label;
    private ConfirmProvisioning owner;

    public ConfirmProvisioningContinuation(ConfirmProvisioning owner, Continuation<? super ConfirmProvisioningContinuation> continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // The high bit tells runConfirm to reuse this object instead of wrapping it; runConfirm
        // clears the bit before reading the label.
        label |= 0x80000000;
        return ConfirmProvisioning.invokeConfirm(owner, null, null, null, null, this);
    }
}
