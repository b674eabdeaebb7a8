/*
 * Coroutine body that reports a details-not-found-in-pay-SDK error to the callback of one
 * ProvisioningRequest. handleRequest in TokenRequestService runs it on the main dispatcher when
 * fetchTokenDetails yields no wallet token info. invoke hands off to notifyDetailsNotFound, which
 * makes a fresh copy with create, bound to the caller's continuation, and runs invokeSuspend once.
 * Nothing in the body suspends, so the error is delivered in a single step and the body completes
 * with Unit.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice;

import com.pelvinex.mobileEnablement.pushProvisioning.VPError;
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType;
import com.pelvinex.mobileEnablement.pushProvisioning.callback.ProvisioningCallback;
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

final class DetailsNotFoundNotifier extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Static counters shared by every instance of this class. Each update takes a sum modulo 128,
     * so starting from 1 and 0 they stay within 0 to 127.
     */
    private static int sequenceB = 1;
    private static int sequenceE;
    private int label;
    /**
     * Request whose callback receives the error; create copies it into each new instance, so every
     * invocation reports to the same request.
     */
    private ProvisioningRequest request;

    public DetailsNotFoundNotifier(ProvisioningRequest request, Continuation<? super DetailsNotFoundNotifier> continuation) {
        // Arity 2 matches Function2: the coroutine scope plus the continuation.
        super(2, (Continuation) continuation);
        this.request = request;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object nextValue, @NotNull Continuation<?> callback) {
        // A new instance per invocation keeps the same request but completes into the given
        // continuation; the first argument, the scope, is not stored.
        DetailsNotFoundNotifier notifier = new DetailsNotFoundNotifier(request, (Continuation) callback);
        sequenceB = (sequenceE + 29) % 128;
        return (Continuation) notifier;
    }

    @Nullable
    public final Object notifyDetailsNotFound(@NotNull CoroutineScope scope, @Nullable Continuation<? super Unit> continuation) {
        sequenceE = (sequenceB + 61) % 128;
        // Runs the body at once with Unit as the prior result; invokeSuspend never suspends here,
        // so its return value is the final one.
        Object result = ((DetailsNotFoundNotifier) (Continuation) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        int next = sequenceE + 9;
        sequenceB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return result;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        sequenceE = (sequenceB + 7) % 128;
        // Function2 entry point used when withContext starts this lambda; it delegates to the
        // create-and-run helper.
        Object result = notifyDetailsNotFound(scope, continuation);
        sequenceE = (sequenceB + 97) % 128;
        return result;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object arguments) {
        int seqIndex = sequenceB + 99;
        sequenceE = seqIndex % 128;
        ProvisioningCallback callback;
        VPError error;
        // Both branches read the same callback and map the same TLCMDetailsNotFoundInPaySdk error
        // type; they differ only in the int mask passed to the Kotlin-generated $default mapper.
        if (seqIndex % 2 != 0) {
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
            // Rethrows the exception held in a failed Result; the Unit passed in on the first run
            // is not a failure, so this passes.
            ResultKt.throwOnFailure(arguments);
            callback = request.getCallback();
            error = PushProvisioningErrorMapper.fromNetworkError$default(PushProvisioningErrorMapper.INSTANCE,
                    VPErrorType.TLCMDetailsNotFoundInPaySdk, null, 4, null);
        } else {
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
            ResultKt.throwOnFailure(arguments);
            callback = request.getCallback();
            error = PushProvisioningErrorMapper.fromNetworkError$default(PushProvisioningErrorMapper.INSTANCE,
                    VPErrorType.TLCMDetailsNotFoundInPaySdk, null, 2, null);
        }
        // A single onError call after the branch covers both paths and is the only effect of the
        // body.
        callback.onError(error);
        return Unit.INSTANCE;
    }
}
