/*
 * Coroutine body that reports a NetworkFailure error to the callback of one ProvisioningRequest.
 * handleRequest in TokenRequestService runs it on the main dispatcher when a Samsung Pay lookup
 * comes back with status -21. invoke calls execute, which makes a copy bound to the caller's
 * continuation through create and runs invokeSuspend at once; no step suspends and the result is
 * Unit.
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

final class NetworkFailureNotifier extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Static counters shared by all instances; each update is a sum modulo 128, keeping them in 0
     * to 127.
     */
    private static int opIndexA;
    private static int opIndexD = 1;
    private int label;
    /**
     * Request whose callback receives the error, copied into every instance create makes.
     */
    private ProvisioningRequest request;

    public NetworkFailureNotifier(ProvisioningRequest request, Continuation<? super NetworkFailureNotifier> continuation) {
        super(2, (Continuation) continuation);
        this.request = request;
    }

    @Nullable
    public final Object execute(@NotNull CoroutineScope coroutineScope, @Nullable Continuation<? super Unit> continuation) {
        opIndexA = (opIndexD + 43) % 128;
        // Runs the fresh copy's body right away with Unit as the prior result; its Unit return is
        // passed back as the lambda's result.
        Object anObject = ((NetworkFailureNotifier) (Continuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        int next = opIndexA + 49;
        opIndexD = next % 128;
        if (next % 2 == 0) {
            int unused = 65 / 0;
        }
        return anObject;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        // The new instance completes into the given continuation; the scope argument is not
        // stored.
        NetworkFailureNotifier notifier = new NetworkFailureNotifier(request, (Continuation) continuation);
        opIndexD = (opIndexA + 11) % 128;
        return (Continuation) notifier;
    }

    @Override
    public Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        int next = opIndexA + 111;
        opIndexD = next % 128;
        int parity = next % 2;
        if (parity == 0) {
            execute(coroutineScope, continuation);
            throw null;
        }
        // The value from execute, Unit from invokeSuspend, goes back to withContext as the
        // lambda's result.
        Object anObject = execute(coroutineScope, continuation);
        int after = opIndexD + 117;
        opIndexA = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
        return anObject;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        opIndexD = (opIndexA + 123) % 128;
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Raises the exception held in a failed Result; the Unit from execute passes.
        ResultKt.throwOnFailure(obj);
        // The callback is taken from the request itself rather than from TokenRequestService's
        // stored field, so this body does not depend on that field.
        request.getCallback().onError(PushProvisioningErrorMapper.fromNetworkError$default(PushProvisioningErrorMapper.INSTANCE,
                VPErrorType.NetworkFailure, null, 2, null));
        Unit unit = Unit.INSTANCE;
        int next = opIndexD + 93;
        opIndexA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return unit;
    }
}
