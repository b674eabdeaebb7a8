/*
 * Handles a VTDStepUpRequest by building a RequestQueue of handlers and running the request
 * through it as a suspending call. The queue takes a VtdGenerationHandler added with addOnce, then
 * in-app, plain and external step-up handlers, and finally a validator. The in-app and external
 * handlers share one StepUpManager. The external handler and the validator both use the
 * ContextScope given at construction.
 */
package com.pelvinex.mobileEnablement.visastepup.requests;

import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.manager.StepUpManager;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest;
import com.pelvinex.mobileEnablement.visastepup.coroutines.ContextScope;
import com.pelvinex.mobileEnablement.visastepup.generation.ExternalStepUpHandler;
import com.pelvinex.mobileEnablement.visastepup.generation.InAppStepUpHandler;
import com.pelvinex.mobileEnablement.visastepup.generation.StepUpHandler;
import com.pelvinex.mobileEnablement.visastepup.generation.StepUpValidator;
import com.pelvinex.mobileEnablement.visastepup.generation.VtdGenerationHandler;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class DefaultStepUpProcessor implements RequestProcessor<VTDStepUpRequest>
{
	@Override
	@Nullable
	public Object process(@NotNull VTDStepUpRequest request, @NotNull Continuation<? super Unit> continuation)
	{
		// A new StepUpManager is created per request and given to both the in-app and external
		// handlers, so they act on one instance.
		StepUpManager stepUpManager = new StepUpManager();
		// Handlers are added in this order, and runRequests receives the continuation so the queue
		// can suspend.
		Object object = RequestQueue.Companion.create()
				.addOnce(new VtdGenerationHandler())
				.addHandler(new InAppStepUpHandler(stepUpManager))
				.addHandler(new StepUpHandler())
				.addHandler(new ExternalStepUpHandler(this.provider, stepUpManager))
				.addHandler(new StepUpValidator(this.provider))
				.runRequests(request, continuation);
		// If runRequests suspended, the marker is passed up so the caller resumes later; otherwise
		// its result is dropped and Unit reports completion.
		if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			return object;
		}
		return Unit.INSTANCE;
	}

	/**
	 * Scope passed to ExternalStepUpHandler and StepUpValidator.
	 */
	@NotNull
	private final ContextScope provider;

	public DefaultStepUpProcessor(@NotNull ContextScope provider) {
		this.provider = provider;
	}
}
