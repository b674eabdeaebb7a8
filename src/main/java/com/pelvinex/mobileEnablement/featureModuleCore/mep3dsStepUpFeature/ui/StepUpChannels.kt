/*
 * Keeps a single shared notifier for step-up responses and one for errors, so producers and
 * observers reach the same instances.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.ui

import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDError
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpResponse
import com.pelvinex.mobileEnablement.visastepup.ui.ObservableNotifier

object StepUpChannels {
    private val responseChannel = ObservableNotifier<VTDStepUpResponse>()
    private val errorChannel = ObservableNotifier<VTDError>()

    /**
     * JvmStatic lets Java callers write StepUpChannels.getResponseChannel() instead of going
     * through INSTANCE.
     */
    @JvmStatic
    fun getResponseChannel(): ObservableNotifier<VTDStepUpResponse> = responseChannel

    @JvmStatic
    fun getErrorChannel(): ObservableNotifier<VTDError> = errorChannel

}
