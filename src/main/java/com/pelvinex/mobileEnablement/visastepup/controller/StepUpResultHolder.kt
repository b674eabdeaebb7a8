package com.pelvinex.mobileEnablement.visastepup.controller

internal object StepUpResultHolder {
  private var pendingCallback: StepUpCallback? = null
  fun setCallback(callback: StepUpCallback) {
    pendingCallback = callback
  }

  fun getCallback(): StepUpCallback? {
    return pendingCallback
  }

  fun clear() {
    pendingCallback = null
  }
}
