/*
 * Waits two seconds, then fires ReadyEvent on the view model.
 */
package com.ixrevan.sns.internal.features.presentation.verification

import kotlinx.coroutines.delay

internal suspend fun SNSVerificationStepViewModel.delayedEventSender() {

    delay(2_000)
    fireEvent(ReadyEvent)
}
