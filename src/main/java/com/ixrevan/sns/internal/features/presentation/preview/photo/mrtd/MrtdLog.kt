/*
 * Sends MRTD debug messages, with an optional throwable, to the logger named SnsMRTD.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import com.ixrevan.sns.internal.log.LogTarget

internal object MrtdLog {

    @JvmStatic
    fun log(tag: String, message: String, exception: Throwable? = null) {
        LogTarget.logger("SnsMRTD").d(tag, message, exception)
    }
}
