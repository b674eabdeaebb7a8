/*
 * Runs as a coroutine body that reports a card provisioning failure to the listener held by a
 * ProvisionHandler, passing the handler's provisioning source and the stored VPError. invoke casts
 * its two arguments and calls runSuspend, which builds a fresh instance through create and runs
 * invokeSuspend with Unit. invokeSuspend makes the listener call and returns Unit without
 * suspending. Static counters, kept modulo 128, are updated at each step and shared by all
 * instances.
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

final class CardFailureNotifier extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Both counters are static, so every instance reads and writes the same pair, and each update
     * keeps them in 0..127 through % 128.
     */
    private static int stateValue;
    private static int stateSeed = 1;
    private int label;
    private ProvisionHandler owner;
    private VPError failure;

    /**
     * qVar is the completion handed to SuspendLambda with arity 2, while owner and error are
     * captured for the later listener call.
     */
    public CardFailureNotifier(ProvisionHandler nvh, VPError error, Continuation<? super CardFailureNotifier> qVar) {
        super(2, (Continuation) qVar);
        owner = nvh;
        failure = error;
    }


    @Nullable
    public final Object runSuspend(@NotNull CoroutineScope coroutineScope, @Nullable Continuation<? super Unit> qVar) {
        stateValue = (stateSeed + 89) % 128;
        // create copies owner and failure into a new instance bound to qVar without storing the
        // scope, and invokeSuspend with Unit then runs the body at once.
        Object suspendResult = ((CardFailureNotifier) (Continuation) create(coroutineScope, qVar)).invokeSuspend(Unit.INSTANCE);
        stateValue = (stateSeed + 107) % 128;
        return suspendResult;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        CardFailureNotifier notifier =
                new CardFailureNotifier(owner, failure, (Continuation) continuation);
        int step = stateSeed + 53;
        stateValue = step % 128;
        if (step % 2 != 0) {
            int fault = 92 / 0;
        }
        return (Continuation) notifier;

    }

    @Override
    public Object invoke(Object o, Object o2) {
        int step = stateValue + 59;
        stateSeed = step % 128;
        int parity = step % 2;
        Object result = runSuspend((CoroutineScope) o, (Continuation) o2);
        if (parity == 0) {
            int fault = 59 / 0;
        }
        return result;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object o) {
        stateValue = (stateSeed + 121) % 128;
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // throwOnFailure rethrows when o is a failed Result, so the listener is not called when
        // resuming with an exception.
        ResultKt.throwOnFailure(o);

        // The listener and source are fetched through static accessors on ProvisionHandler only
        // when the body runs, not when the lambda is built.
        ProvisionHandler.getProvisioningListener(owner).cardProvisioningFailure(ProvisionHandler.getProvisioningSource(
                owner
        ), this.failure);
        Unit fin = Unit.INSTANCE;
        int step = stateValue + 67;
        stateSeed = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return fin;
    }
}
