/*
 * Suspends a caller until a new session started through CardinalStepUpManager reports back, then
 * returns a Bundle. handleStepUpRequest needs only one value from the input bundle. When that
 * value is missing, or the activity is finishing, the call resumes immediately with an empty
 * bundle. Otherwise startSession receives the activity, the environment from the in-app SDK config
 * and that value. StepUpCallback then resumes the continuation when the session ends.
 */
package com.pelvinex.mobileEnablement.visastepup.generation;

import android.os.Bundle;

import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.manager.CardinalStepUpManager;
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest;
import com.pelvinex.mobileEnablement.visastepup.requests.BundleValues;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.D01;
import unnamed.RB;
import unnamed.VX0;
import unnamed.r90;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class InAppStepUpHandler implements StepUpHandler {
    @NotNull
    private final CardinalStepUpManager manager;

    public InAppStepUpHandler(@NotNull CardinalStepUpManager cardinalStepUpManager) {
        this.manager = cardinalStepUpManager;
    }

    @Nullable
    public Object handleStepUpRequest(@NotNull VTDStepUpRequest vTDStepUpRequest, @NotNull Bundle bundle, @NotNull Continuation<? super Bundle> continuation) {
        D01 cancellableContinuationImpl = new D01(r90.c(continuation));
        String bundleValue = BundleValues.getBundleValue(bundle);
        // Result bundle; on success StepUpCallback writes the session string into it, and on
        // failure it is returned as is.
        Bundle bundle2 = new Bundle();
        if (bundleValue == null || vTDStepUpRequest.getActivity().isFinishing()) {
            cancellableContinuationImpl.resumeWith(VX0.constructor_impl(bundle2));
        } else {
            this.manager.startSession(vTDStepUpRequest.getActivity(), VisaInAppCoreInterfaceFactory.INSTANCE.getVisaInAppSdkConfigInterface().getEnvironment(), bundleValue, new StepUpCallback(bundle2, cancellableContinuationImpl, vTDStepUpRequest));
        }
        // Holds either the bundle already resumed with, or the suspended marker, which makes the
        // caller wait for StepUpCallback.
        Object b = cancellableContinuationImpl.b();
        if (b == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            RB.c(continuation);
        }
        return b;
    }

    @Override
    @Nullable
    public Object handleStepUp(VTDRequest vTDRequest, Bundle bundle, Continuation continuation) {
        // The cast is unchecked; any other VTDRequest type throws ClassCastException.
        return handleStepUpRequest((VTDStepUpRequest) vTDRequest, bundle, continuation);
    }
}
