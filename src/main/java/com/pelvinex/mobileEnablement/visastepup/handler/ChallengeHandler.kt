/*
 * Runs the challenge step of a step-up by reading the challenge payload from the input bundle,
 * starting a session on the step-up manager, and suspending until the manager answers through
 * ChallengeCallback. On success the callback's result string is written into a fresh result
 * bundle. On failure the request's callback gets an SDK error and the bundle comes back with
 * nothing written, so the caller gets a bundle on every path.
 */
package com.pelvinex.mobileEnablement.visastepup.handler

import android.os.Bundle
import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.manager.CardinalStepUpManager
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDCallback
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDErrorType
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest
import com.pelvinex.mobileEnablement.visastepup.callbacks.StepUpCallback
import com.pelvinex.mobileEnablement.visastepup.error.ErrorFactory
import com.pelvinex.mobileEnablement.visastepup.request.BundleStrings
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class ChallengeHandler(private val manager: CardinalStepUpManager) : StepHandler<VTDRequest<out VTDCallback>> {

    /**
     * Bridges the manager's callback into the suspended coroutine, so it must be invoked at most
     * once: a second resume on the same continuation throws IllegalStateException.
     */
    class ChallengeCallback(private val resultBundle: Bundle, private val continuation: Continuation<Bundle>, private val request: VTDStepUpRequest) :
        StepUpCallback {

        override fun onSuccess(result: String) {
            BundleStrings.writeBundleLabel(resultBundle, result)
            continuation.resume(resultBundle)
        }

        override fun onFailure(errorMessage: String) {
            request.callback.stepUpFailure(ErrorFactory.createError(VTDErrorType.SDKError, message = errorMessage))
            continuation.resume(resultBundle)
        }
    }

    override suspend fun handleRequest(request: VTDRequest<out VTDCallback>, input: Bundle): Bundle = handleStepUp(request as VTDStepUpRequest, input)

    suspend fun handleStepUp(request: VTDStepUpRequest, input: Bundle): Bundle = suspendCoroutine { continuation ->
        val resultBundle = Bundle()

        val payload = BundleStrings.readBundleText(input)

        // With no payload, or with an activity already finishing, no session is started and the
        // empty bundle returns at once, so the coroutine never waits on a callback that will not
        // come.
        if (payload != null && !request.activity.isFinishing) {

            manager.startSession(
                request.activity,
                VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface.environment,
                payload,
                ChallengeCallback(resultBundle, continuation, request)
            )
        } else {
            continuation.resume(resultBundle)
        }
    }
}
