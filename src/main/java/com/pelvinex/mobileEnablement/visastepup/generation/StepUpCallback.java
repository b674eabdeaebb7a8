/*
 * Resumes InAppStepUpHandler's suspended call when a session started by startSession ends. On
 * success the session string is stored in the shared result bundle before resuming. On failure the
 * message is mapped as an SDKError and sent straight to the request callback on the calling
 * thread. The bundle then goes back without the session string.
 */
package com.pelvinex.mobileEnablement.visastepup.generation;

import android.os.Bundle;

import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDErrorType;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest;
import com.pelvinex.mobileEnablement.visastepup.callback.CardinalCallback;
import com.pelvinex.mobileEnablement.visastepup.e.ErrorMapper;
import com.pelvinex.mobileEnablement.visastepup.requests.BundleValues;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import unnamed.VX0;

public final class StepUpCallback implements CardinalCallback {
    private Bundle bundle;
    private Continuation<Bundle> continuation;
    private VTDStepUpRequest request;

    public StepUpCallback(Bundle bundle2, Continuation<? super Bundle> continuation2, VTDStepUpRequest vTDStepUpRequest) {
        this.bundle = bundle2;
        this.continuation = (Continuation<Bundle>) continuation2;
        this.request = vTDStepUpRequest;
    }

    @Override
    public void onSuccess(@NotNull String str) {
        BundleValues.setBundleAltValue(this.bundle, str);
        Continuation<Bundle> continuation2 = this.continuation;
        VX0.a_2 companion = VX0.Companion;
        continuation2.resumeWith(VX0.constructor_impl(this.bundle));
    }

    @Override
    public void onFailure(@NotNull String str) {
        // The error type is fixed to SDKError whatever the failure; mask 2 lets ErrorMapper supply
        // its default for the null second argument.
        this.request.getCallback().stepUpFailure(ErrorMapper.mapErrorWithDefaults$default(ErrorMapper.INSTANCE, VTDErrorType.SDKError, null, str, 2, null));
        Continuation<Bundle> continuation2 = this.continuation;
        VX0.a_2 companion = VX0.Companion;
        continuation2.resumeWith(VX0.constructor_impl(this.bundle));
    }
}
