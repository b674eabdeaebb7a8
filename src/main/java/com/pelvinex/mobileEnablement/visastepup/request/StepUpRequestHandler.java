/*
 * Processes a step-up request by building a fresh handler chain on each call and running it as a
 * Kotlin suspending operation. One CardinalStepUpManager is created per request and shared by
 * ChallengeHandler and LookupHandler, while the ContextScope given at construction goes to
 * LookupHandler and StepUpValidator.
 */
package com.pelvinex.mobileEnablement.visastepup.request;

import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.manager.CardinalStepUpManager;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest;
import com.pelvinex.mobileEnablement.visastepup.coroutines.ContextScope;
import com.pelvinex.mobileEnablement.visastepup.requests.RequestProcessor;
import com.pelvinex.mobileEnablement.visastepup.handler.ChallengeHandler;
import com.pelvinex.mobileEnablement.visastepup.handler.LookupHandler;
import com.pelvinex.mobileEnablement.visastepup.handler.ServiceLookupHandler;
import com.pelvinex.mobileEnablement.visastepup.handler.StepUpHandler;
import com.pelvinex.mobileEnablement.visastepup.handler.StepUpValidator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handles step-up requests by running them through a chain of handlers.
 */
public final class StepUpRequestHandler implements RequestProcessor<VTDStepUpRequest> {

    @NotNull
    private final ContextScope remote;

    public StepUpRequestHandler(
            @NotNull ContextScope remote
    ) {
        this.remote = remote;
    }

    @Override
    @Nullable
    public Object process(@NotNull VTDStepUpRequest event, @NotNull Continuation<? super Unit> $completion) {
        // A new manager per call makes the challenge and lookup handlers of one request work on
        // the same instance.
        CardinalStepUpManager visaStepUpManager = new CardinalStepUpManager();
        // Handlers are added in the order step-up, challenge, service lookup, lookup, validator,
        // and run receives the caller's continuation.
        Object result = HandlerChain.Companion.<VTDStepUpRequest>builder().first(new StepUpHandler()).next(new ChallengeHandler(visaStepUpManager)).next(new ServiceLookupHandler()).next(new LookupHandler(this.remote, visaStepUpManager)).next(new StepUpValidator(this.remote)).run(event, $completion);
        // If the chain suspends, the COROUTINE_SUSPENDED marker must be passed up so the caller
        // waits on the continuation; otherwise the chain's value is discarded and Unit is
        // returned.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
