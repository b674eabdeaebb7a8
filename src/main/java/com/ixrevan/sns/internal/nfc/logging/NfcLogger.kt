package com.ixrevan.sns.internal.nfc.logging

import com.ixrevan.sns.internal.log.LogTarget

/** The NFC reader's log, written to the SDK log. */
object NfcLogger {
    fun log(tag: String, message: String, throwable: Throwable? = null) {
        if (throwable == null) LogTarget.d(tag, message) else LogTarget.e(tag, message, throwable)
    }
}
