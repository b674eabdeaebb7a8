/*
 * Holds one-shot UI events for the card-owner step-up contact flow, each a SingleLiveEvent so that
 * observers react to it once. AndroidViewModel keeps this state across configuration changes.
 * triggerResend is the only method here that fires an event; the other events are signalled by
 * code that holds the internal fields.
 */
package com.pelvinex.mobileEnablement.visastepup.contacts

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.CardOwnerVerificationContact
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUError
import com.pelvinex.mobileEnablement.visastepup.analytics.AlertDialogBuilder
import com.pelvinex.mobileEnablement.visastepup.analytics.SingleLiveEvent

class StepUpViewModel(
    context: Application,
) : AndroidViewModel(context) {
    /**
     * Exposed as a plain Java field so that Java callers can read the Application passed to the
     * constructor directly.
     */
    @JvmField
    internal var application: Application = context

    sealed class UiEvent {
        internal data class AlertErrorType(
            val alertDialogUseCase: AlertDialogBuilder.AlertDialogUseCase,
            val error: VSUError
        )
    }

    internal val contactEvent = SingleLiveEvent<CardOwnerVerificationContact>()
    internal val dismissEvent = SingleLiveEvent<Unit>()
    internal val resendEvent = SingleLiveEvent<Unit>()
    internal val alertEvent = SingleLiveEvent<UiEvent.AlertErrorType>()
    internal val completeEvent = SingleLiveEvent<Unit>()
    internal val cancelEvent = SingleLiveEvent<Unit>()

    fun triggerResend() {
        resendEvent.signal()
    }
}
