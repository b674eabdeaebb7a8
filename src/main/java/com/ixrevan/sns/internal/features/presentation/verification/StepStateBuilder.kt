/*
 * Decides, at most once per view model, whether to trigger a code request in the background
 * instead of the normal state build. After the first attempt every call falls through to
 * buildState.
 */
package com.ixrevan.sns.internal.features.presentation.verification

import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.internal.features.data.model.common.ValidationIdentifierType
import com.ixrevan.sns.internal.features.data.model.common.remote.response.CodeResponse
import com.ixrevan.sns.internal.log.Loggers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/** Builds the step state via [buildState] or, once, when an immediate code request is enabled and
 * the applicant has a phone, requests the code right away. */
internal suspend fun SNSVerificationStepViewModel.stepStateBuilder(step: SNSVerificationStepViewModel.Step, phoneText: CharSequence?, identifier: VerifyCodeStepData, response: CodeResponse): Flow<Any?> = run {
    if (!canRequestImmediately || immediateRequestStarted) {
        return@run buildState(step, phoneText, identifier, response)
    }

    // The immediate request is attempted only once.
    immediateRequestStarted = true
    Loggers.common.i("SNSVerificationStepViewModel", "Try requesting phone number code immediately...")
    // The flag is already set here, so a failing load or a blank phone still leaves later calls on
    // the normal path.
    val applicant = repository.loadApplicant(forceReload = false)
    val phone = applicant.phone
    if (phone.isNullOrBlank()) {
        Loggers.common.i("SNSVerificationStepViewModel", "Phone is empty, start as usual then, skip immediate code request.")
        return@run buildState(step, phoneText, identifier, response)
    }

    Loggers.common.i("SNSVerificationStepViewModel", "Phone is not empty, requesting phone number code...")
    // The type string follows identifierType, not the phone, so an EMAIL identifier sends
    // EMAIL_VERIFICATION with the phone value.
    val type = when (identifierType) {
        ValidationIdentifierType.EMAIL -> "EMAIL_VERIFICATION"
        ValidationIdentifierType.PHONE -> "PHONE_VERIFICATION"
    }

    // Launched in viewModelScope so the function returns ImmediateStepState without waiting for
    // the request.
    viewModelScope.launch {
        requestCodeAction(type, phone)
    }

    fireEvent(PhoneRequestStartedEvent)
    flowOf(ImmediateStepState)
}
