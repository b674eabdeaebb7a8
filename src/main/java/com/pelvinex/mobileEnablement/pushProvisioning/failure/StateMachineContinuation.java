/*
 * Holds the continuation state for ProvisionHandler's dispatchRetrieve: the last result, a saved
 * value and a label. On resume it stores the result, sets the label's top bit, and calls
 * dispatchRetrieve again with itself.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.failure;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

final class StateMachineContinuation extends ContinuationImpl {

    Object result;
    Object savedValue;
    int label;
    private ProvisionHandler owner;

    public StateMachineContinuation(ProvisionHandler handler, Continuation<? super StateMachineContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = handler;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ProvisionHandler.dispatchRetrieve(this.owner, this);
    }
}
