/*
 * Runs as a coroutine block that passes the stored VPError to the stored request's onError.
 * ProvisioningConfirmService builds it with a null continuation. create copies the request and
 * error into a new instance bound to the given continuation, and invoke runs that copy's
 * invokeSuspend with Unit.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice;

import com.pelvinex.mobileEnablement.pushProvisioning.VPError;
import com.pelvinex.mobileEnablement.pushProvisioning.request.ProvisioningRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.He1;
import unnamed.eY0;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

// Reports the confirmation failure to the request on the main dispatcher.
final class ReportErrorAction extends He1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Both static counters are shared by all instances and are stepped modulo 128 on each call.
     * Their parity picks which branch of invoke and invokeSuspend runs.
     */
    private static int isInitialized = 1;
    private static int getDataProvider;
    private int label;
    private ProvisioningRequest receiver;
    /**
     * Despite its name, this field holds the error to report. It is not a success value.
     */
    private VPError result;

    public ReportErrorAction(ProvisioningRequest provisioningRequest, VPError vPError, Continuation<? super ReportErrorAction> continuation) {
        super(2, (Continuation) continuation);
        this.receiver = provisioningRequest;
        this.result = vPError;
    }

    @Nullable
    public final Object invoke(@NotNull CoroutineScope scope, @Nullable Continuation<? super Unit> continuation) {
        int i = isInitialized + 87;
        getDataProvider = i % 128;
        int parity = i % 2;
        // The block runs on the copy from create, not on this instance. The parity is taken before
        // that copy is created.
        ReportErrorAction reportErrorAction = (ReportErrorAction) (Continuation) create(scope, continuation);
        Unit unit = Unit.INSTANCE;
        if (parity != 0) {
            reportErrorAction.invokeSuspend(unit);
            throw null;
        }
        Object outcome = reportErrorAction.invokeSuspend(unit);
        isInitialized = (getDataProvider + 117) % 128;
        return outcome;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        // The new instance shares the same request and error objects. Neither is copied.
        ReportErrorAction reportErrorAction = new ReportErrorAction(this.receiver, this.result, (Continuation) continuation);
        isInitialized = (getDataProvider + 1) % 128;
        return (Continuation) reportErrorAction;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        getDataProvider = (isInitialized + 101) % 128;
        // The untyped entry point casts its arguments, so arguments that are not a scope and a
        // continuation fail with ClassCastException.
        Object outcome = invoke((CoroutineScope) obj, (Continuation) obj2);
        int i = getDataProvider + 109;
        isInitialized = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return outcome;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        int i = getDataProvider + 33;
        isInitialized = i % 128;
        if (i % 2 != 0) {
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
            eY0.b(obj);
            // The error reaches the request exactly as mapped by ProvisioningConfirmService. This
            // block adds nothing to it.
            this.receiver.onError(this.result);
            Unit unit = Unit.INSTANCE;
            int i2 = getDataProvider + 57;
            isInitialized = i2 % 128;
            if (i2 % 2 == 0) {
                throw null;
            }
            return unit;
        }
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        eY0.b(obj);
        this.receiver.onError(this.result);
        Unit unit = Unit.INSTANCE;
        throw null;
    }
}
