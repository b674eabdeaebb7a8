/*
 * Turns a callback-based transaction continuation into a suspending call that yields a Bundle.
 * handleExternalStepUp reads two values from the incoming bundle. If either value is missing, or
 * the activity is finishing, it resumes at once with an empty result bundle. Otherwise it passes
 * the activity and both values to CardinalStepUpManager.continueTransaction, along with a
 * ResultCallback that later resumes the same continuation. The handler's StepUpScope is exposed
 * through getRepository so that ResultCallback can hand its failure job to that scope.
 */
package com.pelvinex.mobileEnablement.visastepup.generation;

import android.os.Bundle;

import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.manager.CardinalStepUpManager;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest;
import com.pelvinex.mobileEnablement.visastepup.coroutines.StepUpScope;
import com.pelvinex.mobileEnablement.visastepup.requests.BundleValues;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.D01;
import unnamed.RB;
import unnamed.VX0;
import unnamed.r90;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ExternalStepUpHandler implements StepUpHandler {
    @NotNull
    private final CardinalStepUpManager manager;
    @NotNull
    private final StepUpScope repository;

    public ExternalStepUpHandler(@NotNull StepUpScope stepUpScope, @NotNull CardinalStepUpManager cardinalStepUpManager) {
        this.repository = stepUpScope;
        this.manager = cardinalStepUpManager;
    }

    /**
     * Static accessor that ResultCallback.onFailure uses to reach the scope it passes along with
     * FailureReportJob.
     */
    public static final StepUpScope getRepository(ExternalStepUpHandler externalStepUpHandler) {
        return externalStepUpHandler.repository;
    }

    @Nullable
    public Object handleExternalStepUp(@NotNull VTDStepUpRequest vTDStepUpRequest, @NotNull Bundle bundle, @NotNull Continuation<? super Bundle> continuation) {
        // The early-exit branch resumes this wrapper directly, while the other branch leaves
        // resuming to ResultCallback, so the caller stays suspended until the manager answers.
        D01 cancellableContinuationImpl = new D01(r90.c(continuation));
        // Starts empty; ResultCallback fills it on success, and the early-exit path returns it
        // untouched.
        Bundle bundle2 = new Bundle();
        String bundleValue = BundleValues.getBundleValue(bundle);
        String bundleIndexedValue = BundleValues.getBundleIndexedValue(bundle);
        if (bundleValue == null || bundleIndexedValue == null || vTDStepUpRequest.getActivity().isFinishing()) {
            cancellableContinuationImpl.resumeWith(VX0.constructor_impl(bundle2));
        } else {
            this.manager.continueTransaction(vTDStepUpRequest.getActivity(), bundleIndexedValue, bundleValue, new ResultCallback(bundle2, bundleIndexedValue, cancellableContinuationImpl, this, vTDStepUpRequest));
        }
        // Holds either the bundle already resumed with, or the suspended marker, which makes the
        // caller wait for the callback.
        Object b = cancellableContinuationImpl.b();
        if (b == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            RB.c(continuation);
        }
        return b;
    }

    @Override
    @Nullable
    public Object handleStepUp(VTDRequest vTDRequest, Bundle bundle, Continuation continuation) {
        // The cast is unchecked, so a request that is not a VTDStepUpRequest throws
        // ClassCastException here.
        return handleExternalStepUp((VTDStepUpRequest) vTDRequest, bundle, continuation);
    }
}
