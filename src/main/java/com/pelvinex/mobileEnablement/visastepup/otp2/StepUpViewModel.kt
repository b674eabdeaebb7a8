/*
 * Carries the one-shot events that the step-up screens exchange, each held in a OnceLiveData
 * property. The accessor functions return those same instances under other names, so a screen
 * observing one name sees emissions made through another. For example, getAlertEvent and
 * screenEvent both return alertErrorEvent. retry is the only method here that emits anything: it
 * fires retryTrigger.
 */
package com.pelvinex.mobileEnablement.visastepup.otp2

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.CardOwnerVerificationContact
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUError
import com.pelvinex.mobileEnablement.visastepup.events.OnceLiveData
import com.pelvinex.mobileEnablement.visastepup.events.AlertDialogUseCase

internal class StepUpViewModel(context: Application) : AndroidViewModel(context) {
    val verificationContactEvent = OnceLiveData<CardOwnerVerificationContact>()
    val dismissEvent = OnceLiveData<Unit>()
    val retryTrigger = OnceLiveData<Unit>()
    val alertErrorEvent = OnceLiveData<AlertEvents.AlertErrorType>()
    val navigationEvent = OnceLiveData<Unit>()
    val loadingEvent = OnceLiveData<Unit>()

    /**
     * Renames the JVM getter because a plain getApplication() for this property would clash with
     * the getApplication() that AndroidViewModel already declares.
     */
    @get:JvmName("getApplicationOf")
    var application = context
    val backPressedEvent = OnceLiveData<Unit>()
    val backStackPoppedEvent = OnceLiveData<Unit>()

    sealed class AlertEvents {
        data class AlertErrorType(
            val alertDialogUseCase: AlertDialogUseCase,
            val error: VSUError
        )
    }

    /** The events the code and contacts screens' view models send under these names. */
    fun getBackEvent() = backPressedEvent

    fun getCompletionEvent() = dismissEvent

    fun getAlertEvent() = alertErrorEvent

    /**
     * Returns the same object as getAlertEvent.
     */
    fun screenEvent() = alertErrorEvent

    /**
     * Returns the trigger that retry() emits into.
     */
    fun unitEvent() = retryTrigger

    fun otpSentContact() = verificationContactEvent

    fun retry() {
        retryTrigger.emit()
    }
}
