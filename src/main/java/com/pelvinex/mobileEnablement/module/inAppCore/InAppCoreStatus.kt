package com.pelvinex.mobileEnablement.module.inAppCore

/** Whether the in-app core may talk to its servers: it is active while the app is in the foreground. */
internal object InAppCoreStatus {
    @Volatile
    private var active = true

    fun isActive(): Boolean = active

    fun setActive(value: Boolean) {
        active = value
    }
}
