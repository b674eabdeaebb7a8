/*
 * Runs as a coroutine body that reports one provisioning failure: invokeSuspend passes the
 * handler's request id and the stored VPError to the handler's callbacks through
 * cardProvisioningFailure, then returns Unit without ever suspending. invoke hands off to
 * runInScope, which makes a fresh copy through create and runs that copy at once, so the copy
 * reports rather than the invoked instance. The static callSeed and callOrder counters are shared
 * by every instance and rewritten on each call, kept modulo 128.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.failure;

import com.pelvinex.mobileEnablement.pushProvisioning.VPError;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

final class FailureNotifyJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private ProvisionHandler owner;
    private VPError error;

    public FailureNotifyJob(ProvisionHandler handler, VPError error,
                     Continuation<? super FailureNotifyJob> continuation) {
        // Arity 2 matches the Function2 shape of scope plus continuation.
        super(2, (Continuation) continuation);
        this.owner = handler;
        this.error = error;
    }

    private int label;

    private static int callSeed = 1;
    private static int callOrder;

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> continuation) {
        // The copy keeps the same handler and error; value is ignored, so the scope passed in from
        // runInScope does not reach the copy.
        FailureNotifyJob job = new FailureNotifyJob(owner, error, (Continuation) continuation);
        // With callSeed 1 this gives (1 + 113) % 128 = 114.
        callOrder = (callSeed + 113) % 128;
        return (Continuation) job;
    }


    @Nullable
    public final Object runInScope(@NotNull CoroutineScope scope, @Nullable Continuation<? super Unit> continuation) {
        callOrder = (callSeed + 31) % 128;
        Object outcome = ((FailureNotifyJob) (Continuation) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        int order = callOrder + 121;
        callSeed = order % 128;
        if (order % 2 == 0) {
            int unused = 72 / 0;
        }
        return outcome;
    }

    @Override
    public Object invoke(Object o, Object o1) {
        int order = callOrder + 83;
        callSeed = order % 128;
        int parity = order % 2;
        Object outcome = runInScope((CoroutineScope) o, (Continuation) o1);
        if (parity == 0) {
            int unused = 51 / 0;
        }
        return outcome;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        callOrder = (callSeed + 39) % 128;
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows when result holds a failed Result, so a resumed failure skips the callback.
        ResultKt.throwOnFailure(result);
        ProvisionHandler.getCallbacks(owner).cardProvisioningFailure(ProvisionHandler.getRequestId(owner), error);

        Unit unit = Unit.INSTANCE;
        callOrder = (callSeed + 5) % 128;
        return unit;
    }
}
