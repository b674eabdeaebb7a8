/*
 * Coroutine body that tells one ProvisioningRequest's callback the feature is not supported.
 * handleRequest in TokenRequestService runs it on the main dispatcher when ProvisioningRegistry
 * has no provisioning listener under the looked-up name. invoke calls notifyFeatureNotSupported,
 * which builds a fresh copy with create and runs invokeSuspend once; the body never suspends and
 * completes with Unit.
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

final class FeatureNotSupportedNotifier extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Static counters shared by every instance; updates are sums modulo 128, so they stay within 0
     * to 127.
     */
    private static int sequenceValA = 1;
    private static int sequenceValB;
    private int label;
    /**
     * Request whose callback gets the error; each copy made by create carries the same one.
     */
    private ProvisioningRequest request;

    public FeatureNotSupportedNotifier(ProvisioningRequest request, Continuation<? super FeatureNotSupportedNotifier> continuation) {
        super(2, (Continuation) continuation);
        this.request = request;
    }

    @Nullable
    public final Object notifyFeatureNotSupported(@NotNull CoroutineScope coroutineScope, @Nullable Continuation<? super Unit> continuation) {
        sequenceValB = (sequenceValA + 57) % 128;
        // Runs the new copy's body immediately with Unit as the prior result, so the callback has
        // been called by the time this returns.
        Object anObject = ((FeatureNotSupportedNotifier) (Continuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        int next = sequenceValA + 109;
        sequenceValB = next % 128;
        if (next % 2 != 0) {
            int unused = 1 / 0;
        }
        return anObject;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        // Copy bound to the caller's continuation; the first argument, the scope, is not kept.
        FeatureNotSupportedNotifier featureNotSupportedNotifier = new FeatureNotSupportedNotifier(request, (Continuation) continuation);
        sequenceValA = (sequenceValB + 53) % 128;
        return (Continuation) featureNotSupportedNotifier;
    }

    @Override
    public Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        sequenceValB = (sequenceValA + 15) % 128;
        // Function2 entry used by withContext; all work happens in notifyFeatureNotSupported.
        Object anObject = notifyFeatureNotSupported(coroutineScope, continuation);
        int next = sequenceValA + 13;
        sequenceValB = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return anObject;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        int next = sequenceValB + 115;
        sequenceValA = next % 128;
        if (next % 2 == 0) {
            // Both branches only read the COROUTINE_SUSPENDED marker and discard it; the body
            // never suspends, so the choice does not change the outcome.
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
        } else {
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
        }
        // Raises the exception of a failed Result; for the Unit passed by
        // notifyFeatureNotSupported it does nothing.
        ResultKt.throwOnFailure(obj);
        // By Kotlin's $default convention the mask 2 marks the parameter after the error type as
        // defaulted, so the null in that slot is replaced by its default.
        request.getCallback().onError(PushProvisioningErrorMapper.fromNetworkError$default(PushProvisioningErrorMapper.INSTANCE,
                VPErrorType.TLCMFeatureNotSupported, null, 2, null));
        Unit unit = Unit.INSTANCE;
        sequenceValB = (sequenceValA + 11) % 128;
        return unit;
    }
}
