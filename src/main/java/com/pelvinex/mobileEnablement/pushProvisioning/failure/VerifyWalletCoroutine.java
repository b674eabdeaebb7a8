/*
 * Reports the result of a wallet check to a provisioning listener. invokeSuspend tests the
 * captured token: if it is present and has the active token status, the listener gets a
 * VPVerifyWalletResponse wrapping a current-device copy of it; otherwise it gets a
 * PaymentMethodRemoved error. The listener is obtained through ProvisionHandler.dispatch with the
 * handler, and if none is returned, nothing is reported and null is returned. invoke forwards to
 * runSuspend, which builds a fresh instance through create and runs its body at once, while the
 * static counters are shared by every instance.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.failure;

import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail;
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType;
import com.pelvinex.mobileEnablement.pushProvisioning.VPError;
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType;
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken;
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus;
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletResponse;
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper;
import com.pelvinex.mobileEnablement.pushProvisioning.listener.ProvisioningListener;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

final class VerifyWalletCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private static int lastState = 0;
    private static int callState = 1;
    /**
     * May be null; invokeSuspend treats a null token the same as any status that is not active.
     */
    private VPToken token;
    private ProvisionHandler handler;

    public VerifyWalletCoroutine(VPToken token, ProvisionHandler handler, Continuation<? super VerifyWalletCoroutine> completion) {
        super(2, (Continuation) completion);
        this.token = token;
        this.handler = handler;
    }

    @Nullable
    public final Object runSuspend(@NotNull CoroutineScope scope, @Nullable Continuation<? super Unit> continuation) {
        lastState = (callState + 7) % 128;
        Object result = ((VerifyWalletCoroutine) (Continuation) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        int nextState = lastState + 87;
        callState = nextState % 128;
        if (nextState % 2 == 0) {
            int crash = 58 / 0;
        }
        return result;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
        // Copies token and handler into the new instance; the value argument is not used.
        VerifyWalletCoroutine c = new VerifyWalletCoroutine(this.token, this.handler, (Continuation<? super VerifyWalletCoroutine>) completion);
        int nextState = callState + 77;
        lastState = nextState % 128;
        if (nextState % 2 != 0) {
            throw null;
        }
        return (Continuation) c;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        int nextState = callState + 55;
        lastState = nextState % 128;
        int i = nextState % 2;
        CoroutineScope scope = (CoroutineScope) p1;
        Continuation continuation = (Continuation) p2;
        if (i != 0) {
            runSuspend(scope, continuation);
            throw null;
        }
        Object runSuspendResult = runSuspend(scope, continuation);
        int afterState = callState + 23;
        lastState = afterState % 128;
        if (afterState % 2 != 0) {
            int crash = 4 / 0;
        }
        return runSuspendResult;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // Read once into a local so the null check and the status read use the same reference.
        VPToken vpToken = token;
        if ((vpToken == null ? null : vpToken.getTokenStatus()) == VPTokenStatus.GoogleTokenStateActive) {
            lastState = (callState + 19) % 128;
            ProvisioningListener listener = (ProvisioningListener) ProvisionHandler.dispatch(new Object[]{handler},
                    1917067015, -1917067012, (int) System.currentTimeMillis());
            if (listener != null) {
                // The response wraps a new token marked as the current device, with a new
                // VPDeviceDetail and the status, provision status and reason copied from the
                // captured token.
                listener.onSuccess(new VPVerifyWalletResponse(new VPToken(VPDeviceType.CurrentDevice, new VPDeviceDetail(), this.token.getTokenStatus(), this.token.getProvisionStatus(), this.token.getReason())));
                Unit unit = Unit.INSTANCE;
                callState = (lastState + 117) % 128;
                return unit;
            }
            return null;
        }
        // Reached when the token is null or its status is anything other than the active one.
        PushProvisioningErrorMapper errorMapper = PushProvisioningErrorMapper.INSTANCE;
        // Mask 2 marks the second parameter as defaulted, so the null passed there is replaced by
        // its declared default.
        VPError error = PushProvisioningErrorMapper.fromNetworkError$default(errorMapper, VPErrorType.PaymentMethodRemoved, null, 2, null);
        // When dispatch yields no listener, no error is delivered and invokeSuspend returns null
        // rather than Unit.
        ProvisioningListener listener = (ProvisioningListener) ProvisionHandler.dispatch(new Object[]{handler},
                1917067015, -1917067012, (int) System.currentTimeMillis());
        if (listener != null) {
            int nextState = callState + 13;
            lastState = nextState % 128;
            if (nextState % 2 != 0) {
                listener.onError(error);
                Unit unit2 = Unit.INSTANCE;
                throw null;
            } else {
                listener.onError(error);
                return Unit.INSTANCE;
            }
        }
        return null;
    }
}
