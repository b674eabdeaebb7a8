/*
 * A lifecycle hook whose initialize resends a code through the DMS client when
 * InAppCoreInitializer reports readiness, and whose shutdown clears the app version in
 * InAppCoreManager. Both methods return Unit unless the resend suspends.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class ConditionalDmsFlush : InAppLifecycle {
    override fun initialize(continuation: Continuation<in Unit>): Any? {
        val initializer = InAppCoreInitializer
        // isReady short-circuits; dispatch is consulted only when not ready, and its result is
        // cast to Boolean.
        if (initializer.isReady() || InAppCoreInitializer.dispatch(arrayOf<Any?>(initializer), 652013127, -652013125, System.identityHashCode(initializer)) as Boolean) {
            val dmsClient = InAppCoreInitializer.getDmsClient()
            if (dmsClient != null) {
                // Only the suspension marker is passed up, so a suspending resend pauses
                // initialize; any finished result is replaced by Unit.
                val result = dmsClient.resendCode(continuation)
                if (result === COROUTINE_SUSPENDED) {
                    return result
                }
                return Unit
            }
        }
        return Unit
    }

    override fun shutdown(continuation: Continuation<in Unit>): Any? {
        // Shutdown clears the version by setting it to an empty string and completes at once.
        InAppCoreManager.setAppVersion("")
        return Unit
    }
}
