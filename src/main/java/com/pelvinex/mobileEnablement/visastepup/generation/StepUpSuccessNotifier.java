/*
 * Reports a successful step-up to the caller's callback from inside a coroutine. The notifier
 * holds the step-up request, the validation request and a shared holder for the token. invoke goes
 * to invokeOnScope, which uses create to make a new instance with the same three references and
 * runs its invokeSuspend. That body builds a response from the validation request's transaction id
 * and the holder's current string and passes it to the callback's stepUpSuccess. The static
 * counters are shared by every instance and stay below 128.
 */
package com.pelvinex.mobileEnablement.visastepup.generation;

import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpResponse;
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDValidationRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import unnamed.ObjectRef;
import unnamed.ResultKt;
import unnamed.SuspendLambda;

final class StepUpSuccessNotifier extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private static int flowState;
    /**
     * The counters start at 0 and 1 and are only ever assigned a value mod 128.
     */
    private static int flowStep = 1;
    private int label;
    private VTDStepUpRequest request;
    private VTDValidationRequest validationRequest;
    /**
     * The holder is shared rather than copied, so the token is read when the body runs, not when
     * the notifier is built.
     */
    private ObjectRef tokenHolder;

    public StepUpSuccessNotifier(VTDStepUpRequest request, VTDValidationRequest validationRequest, ObjectRef tokenHolder,
            Continuation<? super StepUpSuccessNotifier> continuation) {
        // Arity 2 matches the scope and continuation that Function2 takes.
        super(2, (Continuation) continuation);
        this.request = request;
        this.validationRequest = validationRequest;
        this.tokenHolder = tokenHolder;
    }

    @Nullable
    public final Object invokeOnScope(@NotNull CoroutineScope coroutineScope, @Nullable Continuation<? super Unit> continuation) {
        // Example: from the initial flowStep of 1, step is 80 and flowState becomes 80.
        int step = flowStep + 79;
        flowState = step % 128;
        int parity = step % 2;
        // create binds a new copy to the caller's continuation, and its body runs once with Unit
        // as the starting result.
        Object result = ((StepUpSuccessNotifier) (Continuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        if (parity != 0) {
            int trap = 30 / 0;
        }
        return result;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> continuation) {
        // All three references pass to the copy unchanged; the scope argument is ignored.
        StepUpSuccessNotifier notifier = new StepUpSuccessNotifier(request, validationRequest, tokenHolder, (Continuation) continuation);
        flowState = (flowStep + 29) % 128;
        return (Continuation) notifier;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Example: with flowState 0, step is 117 and flowStep becomes 117.
        int step = flowState + 117;
        flowStep = step % 128;
        int parity = step % 2;
        Object result = invokeOnScope((CoroutineScope) scope, (Continuation) continuation);
        if (parity == 0) {
            int trap = 64 / 0;
        }
        // The counter is updated again after the body has finished.
        flowState = (flowStep + 27) % 128;
        return result;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        // The suspended marker is not used because the body completes in one pass.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed starting result is rethrown before the callback is called.
        ResultKt.throwOnFailure(result);
        // The cast holds because StepUpValidator stores either "" or a header value string in the
        // holder before launching.
        request.getCallback().stepUpSuccess(new VTDStepUpResponse(validationRequest.getTransactionId(), (String) tokenHolder.element));
        Unit unit = Unit.INSTANCE;
        int step = flowStep + 117;
        flowState = step % 128;
        if (step % 2 != 0) {
            int trap = 37 / 0;
        }
        return unit;
    }
}
