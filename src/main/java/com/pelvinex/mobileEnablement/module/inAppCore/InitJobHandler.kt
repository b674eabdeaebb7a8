package com.pelvinex.mobileEnablement.module.inAppCore

/** Runs the one delayed job of the in-app core's start. */
interface InitJobHandler {
    fun cancelJob()

    fun isJobActive(): Boolean

    fun scheduleCheck(timeoutMillis: Long, callback: InitTimeoutCallback)
}
