package com.ixrevan.sns.internal.log.logger

import com.ixrevan.sns.internal.log.LogTarget

/** The SDK logger the data layer writes to. */
object Logger {
    fun d(tag: String, message: String, throwable: Throwable?) = LogTarget.d(tag, message, throwable)
    fun e(tag: String, message: String, throwable: Throwable?) = LogTarget.e(tag, message, throwable)
}
