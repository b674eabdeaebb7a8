/*
 * Sends error and debug messages to the shared log target under one fixed outer tag, and passes
 * the caller's tag, message and optional exception through unchanged.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.utils

import com.ixrevan.sns.internal.log.LogTarget
import kotlin.jvm.JvmStatic

internal object ProofaceLogger {

    fun logError(tag: String, message: String, exception: Throwable? = null) {
        LogTarget.withTag("SumSubProoface").e(tag, message, exception)
    }

    @JvmStatic
    fun logDebug(tag: String, message: String, exception: Throwable? = null) {
        LogTarget.withTag("SumSubProoface").d(tag, message, exception)
    }
}
