package com.pelvinex.mobileEnablement.visastepup.callback

/**
 * Outcome of opening a 3-D Secure session (CardinalStepUpManager.startSession): the consumer
 * session id on success, or the SDK's error text.
 */
interface CardinalCallback {
    fun onSuccess(result: String)

    fun onFailure(errorMessage: String)

    /** The session's set-up outcome, as CardinalStepUpManager reports it. */
    fun onSetupCompleted(consumerSessionId: String) = onSuccess(consumerSessionId)

    fun onValidationError(errorMessage: String) = onFailure(errorMessage)
}
