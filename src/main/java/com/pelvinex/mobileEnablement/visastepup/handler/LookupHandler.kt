/*
 * Continues a step-up transaction on the manager and turns its callback into a suspending result.
 * The payload and transaction id come from the input bundle, and when both exist and the activity
 * is live, LookupCallback receives the outcome. A status writes the transaction id into the result
 * bundle before resuming. An error posts stepUpFailure to the main thread through the host scope
 * and resumes with a bundle holding nothing this handler wrote.
 */
package com.pelvinex.mobileEnablement.visastepup.handler

import android.os.Bundle
import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.manager.CardinalStepUpManager
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDCallback
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDErrorType
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest
import com.pelvinex.mobileEnablement.visastepup.callbacks.StepUpCallback2
import com.pelvinex.mobileEnablement.visastepup.error.ErrorFactory
import com.pelvinex.mobileEnablement.visastepup.request.BundleStrings
import com.pelvinex.mobileEnablement.visastepup.coroutines.ContextScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LookupHandler(
    private val host: ContextScope,
    private val manager: CardinalStepUpManager
) : StepHandler<VTDRequest<out VTDCallback>> {

    /**
     * Holds the handler only to reach its host scope, which delivers errors on the main thread.
     */
    class LookupCallback(private val resultBundle: Bundle, private val transactionId: String, private val continuation: Continuation<Bundle>, private val handler: LookupHandler, private val request: VTDStepUpRequest) :
        StepUpCallback2 {

        override fun onStatus(status: String) {

            BundleStrings.writeBundleName(resultBundle, transactionId)

            // Hands the result bundle and the status to the generated dispatch stub
            BundleStrings.putBundleValue(arrayOf<Any>(resultBundle, status), 1794332447, -1794332447, System.currentTimeMillis().toInt())

            continuation.resume(resultBundle)
        }

        override fun onError(errorType: VTDErrorType, errorMessage: String) {
            // The failure report is launched rather than called, so the continuation resumes right
            // away without waiting for the callback to run on the main dispatcher.
            handler.host.launch(Dispatchers.Main) {
                request.callback.stepUpFailure(ErrorFactory.createError(errorType, message = errorMessage))
            }

            continuation.resume(resultBundle)
        }
    }

    override suspend fun handleRequest(request: VTDRequest<out VTDCallback>, input: Bundle): Bundle? = handleStepUp(request as VTDStepUpRequest, input)

    suspend fun handleStepUp(request: VTDStepUpRequest, input: Bundle): Bundle = suspendCoroutine { continuation ->
        val resultBundle = Bundle()

        val payload = BundleStrings.readBundleText(input)

        val transactionId = BundleStrings.readBundleName(input)

        // A missing payload or transaction id, or a finishing activity, skips the manager, and the
        // empty bundle returns immediately.
        if (payload != null && transactionId != null && !request.activity.isFinishing) {
            manager.continueTransaction(
                request.activity,
                transactionId,
                payload,
                LookupCallback(resultBundle, transactionId, continuation, this, request)
            )
        } else {
            continuation.resume(resultBundle)
        }
    }
}
