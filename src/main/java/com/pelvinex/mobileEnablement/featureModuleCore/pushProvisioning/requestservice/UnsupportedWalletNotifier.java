/*
 * Coroutine body that tells one ProvisioningRequest's callback its wallet is not supported.
 * handleRequest in TokenRequestService runs it on the main dispatcher, after reporting the
 * rejection to analytics, when the requested wallet is neither Google Pay nor Samsung Pay push
 * provisioning. invoke calls notifyUnsupportedWallet, which builds a copy bound to the caller's
 * continuation through create and runs invokeSuspend once. The body never suspends, so the
 * callback is answered in that single step and the result is Unit.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice;

import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType;
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper;
import com.pelvinex.mobileEnablement.pushProvisioning.request.ProvisioningRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

final class UnsupportedWalletNotifier extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Static counters shared by every instance of this class; each update is a sum modulo 128, so
     * they stay in 0 to 127.
     */
    private static int sequenceC = 1;
    private static int sequenceE;
    private int label;
    /**
     * Request whose callback receives the error; create copies it into each new instance.
     */
    private ProvisioningRequest request;

    public UnsupportedWalletNotifier(ProvisioningRequest request, Continuation<? super UnsupportedWalletNotifier> continuation) {
        // Arity 2 matches Function2: the scope plus the continuation.
        super(2, (Continuation) continuation);
        this.request = request;
    }

    @Nullable
    public final Object notifyUnsupportedWallet(@NotNull CoroutineScope coroutineScope, @Nullable Continuation<? super Unit> continuation) {
        int next = sequenceC + 37;
        sequenceE = next % 128;
        int parity = next % 2;
        // Fresh instance for this invocation, carrying the same request.
        UnsupportedWalletNotifier unsupportedWalletNotifier = (UnsupportedWalletNotifier) (Continuation) create(coroutineScope, continuation);
        Unit unit = Unit.INSTANCE;
        if (parity != 0) {
            unsupportedWalletNotifier.invokeSuspend(unit);
            throw null;
        }
        // Runs the copy's body at once with Unit as the prior result; its Unit return becomes the
        // lambda's result.
        Object anObject = unsupportedWalletNotifier.invokeSuspend(unit);
        int after = sequenceE + 85;
        sequenceC = after % 128;
        if (after % 2 == 0) {
            int unused = 57 / 0;
        }
        return anObject;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        // The new instance completes into the given continuation; the scope argument is not
        // stored.
        UnsupportedWalletNotifier unsupportedWalletNotifier = new UnsupportedWalletNotifier(request, (Continuation) continuation);
        int next = sequenceE + 77;
        sequenceC = next % 128;
        if (next % 2 == 0) {
            int unused = 30 / 0;
        }
        return (Continuation) unsupportedWalletNotifier;
    }

    @Override
    public Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        int next = sequenceC + 93;
        sequenceE = next % 128;
        int parity = next % 2;
        if (parity != 0) {
            notifyUnsupportedWallet(coroutineScope, continuation);
            throw null;
        }
        // The value from notifyUnsupportedWallet, Unit, goes back to withContext.
        Object anObject = notifyUnsupportedWallet(coroutineScope, continuation);
        int after = sequenceC + 107;
        sequenceE = after % 128;
        if (after % 2 != 0) {
            int unused = 65 / 0;
        }
        return anObject;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        sequenceC = (sequenceE + 109) % 128;
        // The COROUTINE_SUSPENDED marker is read but not used, since nothing here suspends.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Raises the exception of a failed Result; the Unit passed in on the first run passes.
        ResultKt.throwOnFailure(obj);
        // The callback comes from the request itself, so this does not depend on the fields
        // TokenRequestService stores; mask 2 lets the parameter after the error type take its
        // default.
        request.getCallback().onError(PushProvisioningErrorMapper.fromNetworkError$default(PushProvisioningErrorMapper.INSTANCE,
                VPErrorType.TLCMUnsupportedWallet, null, 2, null));
        Unit unit = Unit.INSTANCE;
        int next = sequenceE + 111;
        sequenceC = next % 128;
        if (next % 2 == 0) {
            int unused = 83 / 0;
        }
        return unit;
    }
}
