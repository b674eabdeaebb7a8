package com.pelvinex.mobileEnablement.module.inAppCore

/** Told when a check scheduled through [InitJobHandler.scheduleCheck] comes due. */
interface InitTimeoutCallback {
    fun onTimeout()
}
