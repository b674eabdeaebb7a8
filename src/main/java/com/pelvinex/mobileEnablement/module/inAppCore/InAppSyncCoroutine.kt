/*
 * Reads the session id from the held app info and asks the verification controller to send a code
 * for it.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import com.pelvinex.mobileEnablement.dms.VerificationController
import com.pelvinex.mobileEnablement.module.inAppCore.storage.AppInfo
import kotlinx.coroutines.CoroutineScope

internal class InAppSyncCoroutine(
  private val dmsService: VerificationController,
  private val syncTarget: AppInfo,
) {

  suspend fun runAsync(scope: CoroutineScope) {
    // The id is read again on every call.
    val sessionId = syncTarget.getSessionId()
    dmsService.sendCode(sessionId)
  }
}
