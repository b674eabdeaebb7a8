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
import unnamed.CoroutineLauncher
import unnamed.CoroutineScopeFactory
import unnamed.CoroutineScopes

internal class StepUpController constructor(private val context: Context, override val listener:
    VisaStepUpListener) : VisaStepUpInterface {

  private val config: VisaInAppConfigInterface =
    VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface()

  private val callback = object : StepUpCallback {
    override fun onSuccess(response: VSUResponse) {
      listener.stepUpSuccess(this@StepUpController, response)
      StepUpResultHolder.clear()
    }

    override fun onFailure(error: VSUError?) {
      error?.let { listener.stepUpFailure(this@StepUpController, it) }
      StepUpResultHolder.clear()
    }
  }

  override fun showStepUpFlow(request: VSURequest) {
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
        StepUpAnalytics.recordStepUpStarted(context, request.componentId)
        CoroutineLauncher.launch(
            CoroutineScopeFactory.getCoroutineScope(
                CoroutineScopes.Main
            )
        ) {
          launchStepUpActivity(request)
        }
      }
    }
  }

  private fun launchStepUpActivity(request: VSURequest) {
    StepUpResultHolder.setCallback(callback)
    val intent = StepUpActivity.createIntent(context, request)
    context.startActivity(intent)
  }
}
