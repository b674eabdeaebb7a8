/*
 * Each call returns a new StepUpController, bound to the given context and listener, typed as
 * VisaStepUpInterface.
 */
package com.pelvinex.mobileEnablement.visaInAppStepUp

import android.content.Context
import com.pelvinex.mobileEnablement.visastepup.controller.StepUpController

object VisaStepUpInterfaceFactory {
    fun createStepUpInterface(context: Context, listener : VisaStepUpListener): VisaStepUpInterface {
        return StepUpController(context, listener)
    }
}
