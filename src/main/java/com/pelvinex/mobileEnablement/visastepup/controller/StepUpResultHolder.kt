/*
 * Keeps one callback for the whole process for the step-up flow in progress; setCallback replaces
 * any earlier callback and clear empties the slot.
 */
package com.pelvinex.mobileEnablement.visastepup.controller

import com.pelvinex.mobileEnablement.visastepup.impl.StepUpCallback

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
