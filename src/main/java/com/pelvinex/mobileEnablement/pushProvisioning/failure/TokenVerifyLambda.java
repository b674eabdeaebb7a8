/*
 * Reports a wallet verification result to a ProvisioningListener. It builds a VPToken for the
 * current device from the captured token's statuses and reason, and passes it, wrapped in
 * VPVerifyWalletResponse, to onVerifyWalletResponse. Already-provisioned values fill in wherever
 * the token or one of its statuses is null. invoke leads through invokeWithScope and create to
 * invokeSuspend, which does its work without suspending. The static counters are shared by all
 * instances.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.failure;

import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail;
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType;
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus;
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken;
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus;
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletResponse;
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

final class TokenVerifyLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    /**
     * Shared counters, reassigned with "% 128" on each entry into create, invokeWithScope and
     * invoke.
     */
    private static int stateSeed = 1;
    private static int stateSeedOut = 0;
    private int label;
    private ProvisioningListener callback;
    private VPToken vpToken;

    /**
     * The arity of 2 matches Function2: the scope plus the completion continuation.
     */
    public TokenVerifyLambda(ProvisioningListener provisioningListener, VPToken token, Continuation<? super TokenVerifyLambda> continuation) {
        super(2, (Continuation) continuation);
        this.callback = provisioningListener;
        this.vpToken = token;
    }

    /**
     * Returns a new instance with the same listener and token, bound to the given completion
     * continuation.
     */
    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        TokenVerifyLambda tokenVerifyLambda = new TokenVerifyLambda(this.callback, this.vpToken, (Continuation<? super TokenVerifyLambda>) continuation);
        int i = stateSeedOut + 111;
        stateSeed = i % 128;
        if (i % 2 == 0)
            throw null;
        return (Continuation) tokenVerifyLambda;
    }

    /**
     * Builds a fresh copy through create and runs it with Unit as the start value.
     */
    @Nullable
    public final Object invokeWithScope(@NotNull CoroutineScope coroutineScope, @Nullable Continuation<? super Unit> continuation) {
        boolean z = true;
        int i = stateSeed + 49;
        stateSeedOut = i % 128;
        if (i % 2 != 0)
            z = false;
        Object invokeSuspend = ((TokenVerifyLambda) (Continuation) create(coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.a);
        if (z)
            return invokeSuspend;
        int j = 11 / 0;
        return invokeSuspend;
    }

    /**
     * Function2 entry point. It casts its untyped arguments and delegates to invokeWithScope.
     */
    @Override
    public Object invoke(Object p1, Object p2) {
        int i = stateSeedOut + 89;
        stateSeed = i % 128;
        boolean z = true;
        if (i % 2 == 0)
            z = false;
        Object invokeSuspend = invokeWithScope((CoroutineScope) p1, (Continuation<? super Unit>) p2);
        if (z)
            return invokeSuspend;
        int j = 71 / 0;
        return invokeSuspend;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed start value is rethrown before the listener is called.
        ResultKt.throwOnFailure(obj);
        ProvisioningListener provisioningListener = this.callback;
        VPDeviceDetail vpDeviceDetail = new VPDeviceDetail();
        VPToken token = this.vpToken;
        VPTokenStatus tokenStatus;
        // A null token or a null token status falls back to AlreadyProvisioned.
        if (token == null || (tokenStatus = token.getTokenStatus()) == null) {
            tokenStatus = VPTokenStatus.AlreadyProvisioned;
        }
        VPProvisionStatus provisionStatus;
        // The provision status falls back on its own. A token with a status but a null provision
        // status keeps that status and gets AlreadyProvisionedAndSetAsDefault.
        if (token == null || (provisionStatus = token.getProvisionStatus()) == null) {
            provisionStatus = VPProvisionStatus.AlreadyProvisionedAndSetAsDefault;
        }
        // The reason is null when there is no token. The device type is always CurrentDevice, with
        // a new VPDeviceDetail.
        VPToken result = new VPToken(VPDeviceType.CurrentDevice, vpDeviceDetail, tokenStatus, provisionStatus, token != null ? token.getReason() : null);
        provisioningListener.onVerifyWalletResponse(new VPVerifyWalletResponse(result));
        return Unit.a;
    }
}
