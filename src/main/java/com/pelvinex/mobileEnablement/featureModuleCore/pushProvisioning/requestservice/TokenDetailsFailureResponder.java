/*
 * Main-thread step that passes a VPError to the ProvisioningCallback stored on a
 * TokenRequestService. TokenDetailsFailureHandler runs it through withContext after reporting the
 * failure to analytics. invoke calls execute, which copies the lambda with create and runs
 * invokeSuspend at once, so the error is delivered in one step and the result is Unit.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice;

import com.pelvinex.mobileEnablement.pushProvisioning.VPError;
import com.pelvinex.mobileEnablement.pushProvisioning.callback.ProvisioningCallback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

final class TokenDetailsFailureResponder extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Static counters shared by all instances, kept in 0 to 127 by modulo 128 updates.
     */
    private static int opIndexA;
    private static int opIndexB = 1;
    private int label;
    /**
     * Holds the service, not the callback; the callback is read from it through getRequest only
     * when the body runs.
     */
    private TokenRequestService request;
    /**
     * Already mapped error, passed to onError unchanged.
     */
    private VPError error;

    public TokenDetailsFailureResponder(TokenRequestService tokenRequestService, VPError error,
            Continuation<? super TokenDetailsFailureResponder> continuation) {
        super(2, (Continuation) continuation);
        this.request = tokenRequestService;
        this.error = error;
    }

    @Nullable
    public final Object execute(@NotNull CoroutineScope coroutineScope, @Nullable Continuation<? super Unit> continuation) {
        int next = opIndexB + 95;
        opIndexA = next % 128;
        int parity = next % 2;
        // Runs the copy's body at once with Unit as the prior result.
        Object anObject = ((TokenDetailsFailureResponder) (Continuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        if (parity != 0) {
            int unused = 24 / 0;
        }
        return anObject;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        // Copy bound to the caller's continuation, carrying the same service and error.
        TokenDetailsFailureResponder responder = new TokenDetailsFailureResponder(request, error, (Continuation) continuation);
        int next = opIndexB + 121;
        opIndexA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return (Continuation) responder;
    }

    @Override
    public Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        int next = opIndexA + 13;
        opIndexB = next % 128;
        int parity = next % 2;
        if (parity == 0) {
            execute(coroutineScope, continuation);
            throw null;
        }
        // The result of execute, Unit, goes back to withContext.
        return execute(coroutineScope, continuation);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        opIndexB = (opIndexA + 69) % 128;
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // getRequest returns the callback that handleRequest stored from the request being served;
        // onError is then called on it directly.
        ProvisioningCallback callback = TokenRequestService.getRequest(request);
        (callback == null ? null : callback).onError(error);
        Unit unit = Unit.INSTANCE;
        opIndexB = (opIndexA + 13) % 128;
        return unit;
    }
}
