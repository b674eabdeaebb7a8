/*
 * Forwards a received code response to the view model's requestCode, adding nothing else.
 */
package com.ixrevan.sns.internal.features.presentation.verification

import com.ixrevan.sns.internal.features.data.model.common.remote.response.CodeResponse

internal suspend fun SNSVerificationStepViewModel.codeRequestAction(response: CodeResponse) {
    requestCode(response)
}
