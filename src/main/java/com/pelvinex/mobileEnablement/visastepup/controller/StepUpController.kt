/*
 * Checks a step-up request and either reports a failure to the listener at once or starts
 * StepUpActivity on the main thread. Before starting the activity it stores its callback in
 * StepUpResultHolder, and the activity's result comes back through that callback. The callback
 * forwards the result to the listener and then empties the holder.
 */
package com.pelvinex.mobileEnablement.visastepup.controller

import android.content.Context
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.activity.StepUpActivity
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUError
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUErrorType
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSURequest
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUResponse
import com.pelvinex.mobileEnablement.visaInAppStepUp.VisaStepUpInterface
import com.pelvinex.mobileEnablement.visaInAppStepUp.VisaStepUpListener
import com.pelvinex.mobileEnablement.visastepup.events.StepUpAnalytics
import com.pelvinex.mobileEnablement.visastepup.impl.StepUpCallback
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The controller passes itself as the interface argument in every listener call, both for failures
 * found while checking the request and for results that come back from the activity.
 */
internal class StepUpController constructor(private val context: Context, override val listener:
    VisaStepUpListener) : VisaStepUpInterface {

  private val config: VisaInAppConfigInterface =
    VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface

  /**
   * The holder keeps this object while the flow runs. Each outcome clears the holder, so a
   * finished flow leaves no callback behind.
   */
  private val callback = object : StepUpCallback {
    override fun onStepUpSuccess(response: VSUResponse) {
      listener.stepUpSuccess(this@StepUpController, response)
      StepUpResultHolder.clear()
    }

    // A null error reaches no listener, but the holder is still cleared.
    override fun onStepUpFailure(error: VSUError?) {
      error?.let { listener.stepUpFailure(this@StepUpController, it) }
      StepUpResultHolder.clear()
    }
  }

  override fun showStepUpFlow(request: VSURequest) {
    // The payload is checked first, so a request with both fields empty reports only
    // EmptyEncryptPayload.
    when {
      request.encPayload.isEmpty() -> {
        listener.stepUpFailure(this, VSUError(VSUErrorType.EmptyEncryptPayload,
            config.correlationId))
        return
      }

      request.eventType.isEmpty() -> {
        listener.stepUpFailure(this, VSUError(VSUErrorType.EmptyEventType,
            config.correlationId))
        return
      }

      else -> {
        // Analytics is recorded on the caller's thread before the launch is posted to the main
        // thread.
        StepUpAnalytics.recordStepUpStarted(context, request.componentId)
        MainScope().launch {
          launchStepUpActivity(request)
        }
      }
    }
  }

  private fun launchStepUpActivity(request: VSURequest) {
    // The callback must be in place before startActivity, because the holder keeps only one
    // callback and a later call replaces it.
    StepUpResultHolder.setCallback(callback)
    val intent = StepUpActivity.createIntent(context, request)
    context.startActivity(intent)
  }
}
