/*
 * Reports a failed step-up to the caller's callback from inside a coroutine. The notifier is built
 * with the step-up request and the network error, then launched on a scope. Control runs from
 * invoke to invokeOnScope, which calls create to get a new instance carrying the same request and
 * error, then runs that instance's invokeSuspend. The body maps the error as an API error and
 * hands it to the callback's stepUpFailure, returning Unit without suspending. The static counters
 * flowStep and flowState are shared by every instance and change on each call.
 */
package com.pelvinex.mobileEnablement.visastepup.generation;

import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDErrorType;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest;
import com.pelvinex.mobileEnablement.visastepup.e.ErrorMapper;
import com.pelvinex.mobileFoundation.dataProvider.NetworkError;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import unnamed.ResultKt;
import unnamed.SuspendLambda;

final class StepUpFailureNotifier extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Both static counters are only ever assigned a value mod 128, so after any call they stay
     * within 0 to 127.
     */
    private static int flowStep = 1;
    private static int flowState;
    private int label;
    private VTDStepUpRequest request;
    private NetworkError error;

    /**
     * The arity 2 passed to the superclass matches Function2's two inputs, the scope and the
     * continuation; StepUpValidator passes a null continuation when it builds the launch template.
     */
    public StepUpFailureNotifier(VTDStepUpRequest request, NetworkError error, Continuation<? super StepUpFailureNotifier> continuation) {
        super(2, (Continuation) continuation);
        this.request = request;
        this.error = error;
    }

    @Nullable
    public final Object invokeOnScope(@NotNull CoroutineScope coroutineScope, @Nullable Continuation<? super Unit> continuation) {
        // Example: with flowStep at its initial 1, step is 44 and flowState becomes 44.
        int step = flowStep + 43;
        flowState = step % 128;
        int parity = step % 2;
        // The body runs on a fresh copy bound to the given continuation, with Unit as its starting
        // result.
        Object result = ((StepUpFailureNotifier) (Continuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        if (parity != 0) {
            int trap = 69 / 0;
        }
        return result;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> continuation) {
        // The scope passed as value is not kept; only the request and error references are carried
        // into the copy.
        StepUpFailureNotifier notifier = new StepUpFailureNotifier(request, error, (Continuation) continuation);
        flowStep = (flowState + 1) % 128;
        return (Continuation) notifier;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        flowStep = (flowState + 83) % 128;
        Object result = invokeOnScope((CoroutineScope) scope, (Continuation) continuation);
        int step = flowState + 63;
        flowStep = step % 128;
        if (step % 2 == 0) {
            int trap = 16 / 0;
        }
        return result;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        flowStep = (flowState + 17) % 128;
        // The suspended marker is fetched but never compared, because this body has no suspension
        // point.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the incoming result is a failure, so the callback is not reached in that
        // case.
        ResultKt.throwOnFailure(result);
        // In the Kotlin $default convention, mask 4 sets the bit for the third parameter, so the
        // null passed there is replaced by that parameter's default.
        request.getCallback()
                .stepUpFailure(ErrorMapper.mapError$default(ErrorMapper.INSTANCE,
                VTDErrorType.APIError, error, null, 4, null));
        Unit unit = Unit.INSTANCE;
        int step = flowState + 93;
        flowStep = step % 128;
        if (step % 2 == 0) {
            int trap = 7 / 0;
        }
        return unit;
    }
}
