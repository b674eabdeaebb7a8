/*
 * Runs as a coroutine block that calls onSuccess on the stored request. create copies the request
 * into a new instance bound to the given continuation. invoke then runs that copy's invokeSuspend
 * with Unit, and the block returns Unit without suspending.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice;

import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse;
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail;
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType;
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus;
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken;
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus;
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

// Reports an already provisioned token to the request on the main dispatcher.
final class NotifySuccessAction extends He1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Both static counters are shared by all instances and are stepped modulo 128 on each call.
     * They never feed the value passed to the request.
     */
    private static int setPreviousRetrievalIntent = 1;
    private static int getSuccessExtras;
    private int label;
    private ProvisioningRequest receiver;

    /**
     * Only the request is kept in a field. ProvisioningConfirmService passes a null continuation
     * here and relies on create for the bound copy.
     */
    public NotifySuccessAction(ProvisioningRequest provisioningRequest, Continuation<? super NotifySuccessAction> continuation) {
        super(2, (Continuation) continuation);
        this.receiver = provisioningRequest;
    }

    @Nullable
    public final Object invoke(@NotNull CoroutineScope scope, @Nullable Continuation<? super Unit> continuation) {
        setPreviousRetrievalIntent = (getSuccessExtras + 41) % 128;
        // The block does not run on this instance. It runs on the copy from create, so the
        // original can be handed out more than once.
        Object outcome = ((NotifySuccessAction) (Continuation) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        getSuccessExtras = (setPreviousRetrievalIntent + 17) % 128;
        return outcome;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        // The new instance shares the same request object. It is not copied.
        NotifySuccessAction notifySuccessAction = new NotifySuccessAction(this.receiver, (Continuation) continuation);
        getSuccessExtras = (setPreviousRetrievalIntent + 83) % 128;
        return (Continuation) notifySuccessAction;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        setPreviousRetrievalIntent = (getSuccessExtras + 105) % 128;
        // The untyped entry point casts its arguments, so arguments that are not a scope and a
        // continuation fail with ClassCastException.
        Object outcome = invoke((CoroutineScope) obj, (Continuation) obj2);
        setPreviousRetrievalIntent = (getSuccessExtras + 61) % 128;
        return outcome;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        eY0.b(obj);
        // The response holds one token for the current device, with an empty VPDeviceDetail, both
        // statuses set to AlreadyProvisioned and a null last argument. Nothing from the network
        // result is passed in.
        this.receiver.onSuccess(new VPCardProvisioningResponse(kotlin.collections.c.e(new VPToken(VPDeviceType.CurrentDevice,
                new VPDeviceDetail(), VPTokenStatus.AlreadyProvisioned,
                VPProvisionStatus.AlreadyProvisioned, null))));
        Unit unit = Unit.INSTANCE;
        getSuccessExtras = (setPreviousRetrievalIntent + 25) % 128;
        return unit;
    }
}
