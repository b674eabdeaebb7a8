/*
 * Logs a failure to build the step state, then ends the step abnormally with the same message.
 */
package com.ixrevan.sns.internal.features.presentation.verification

import com.ixrevan.sns.internal.log.Loggers

internal suspend fun SNSVerificationStepViewModel.stepErrorHandler(error: Throwable) {

    val errMsg = "Verification step. Error building state"
    Loggers.Errors.logger.e("SNSVerificationStepViewModel", errMsg, error)
    finishAbnormal(errMsg)
}
