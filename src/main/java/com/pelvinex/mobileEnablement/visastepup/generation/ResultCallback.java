/*
 * Completes ExternalStepUpHandler's suspended call when continueTransaction finishes. Both
 * outcomes resume the continuation with the same bundle that the handler created. On success that
 * bundle gains the transaction id, and the result string is dispatched with it. On failure the
 * bundle comes back unchanged, and the error travels separately through FailureReportJob.
 */
package com.pelvinex.mobileEnablement.visastepup.generation;

import android.os.Bundle;

import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDErrorType;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest;
import com.pelvinex.mobileEnablement.visastepup.callback.StepUpListener;
import com.pelvinex.mobileEnablement.visastepup.requests.BundleValues;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import unnamed.Fh;
import unnamed.VX0;
import kotlinx.coroutines.Dispatchers;

public final class ResultCallback implements StepUpListener {
    private Bundle bundle;
    private Continuation<Bundle> continuation;
    private ExternalStepUpHandler owner;
    private VTDStepUpRequest request;
    /**
     * The indexed value the handler read from the input bundle; it is written back into the result
     * bundle on success.
     */
    private String transactionId;

    public ResultCallback(Bundle bundle2, String str, Continuation<? super Bundle> continuation2, ExternalStepUpHandler externalStepUpHandler, VTDStepUpRequest vTDStepUpRequest) {
        this.bundle = bundle2;
        this.transactionId = str;
        this.continuation = (Continuation<Bundle>) continuation2;
        this.owner = externalStepUpHandler;
        this.request = vTDStepUpRequest;
    }

    @Override
    public void onSuccess(@NotNull String str) {
        // The id is stored before dispatch, so the bundle already holds it when
        // BundleValues.dispatch receives the bundle and the success string packed in an array.
        BundleValues.setBundleTimedValue(this.bundle, this.transactionId);
        BundleValues.dispatch(new Object[]{this.bundle, str}, 1794332447, -1794332447, (int) System.currentTimeMillis());
        Continuation<Bundle> continuation2 = this.continuation;
        VX0.a_2 companion = VX0.Companion;
        continuation2.resumeWith(VX0.constructor_impl(this.bundle));
    }

    @Override
    public void onFailure(@NotNull VTDErrorType vTDErrorType, @NotNull String str) {
        // Builds a FailureReportJob from this request and the reported error, then passes it to
        // Fh.d together with the handler's scope and the main dispatcher; the continuation below
        // is resumed right after this call returns.
        Fh.d(ExternalStepUpHandler.getRepository(this.owner), Dispatchers.getMain(), null, new FailureReportJob(this.request, vTDErrorType, str, null), 2, null);
        Continuation<Bundle> continuation2 = this.continuation;
        VX0.a_2 companion = VX0.Companion;
        continuation2.resumeWith(VX0.constructor_impl(this.bundle));
    }
}
