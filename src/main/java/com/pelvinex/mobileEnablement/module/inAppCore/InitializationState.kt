package com.pelvinex.mobileEnablement.module.inAppCore

import com.pelvinex.mobileEnablement.dms.DmsError

/** Where the in-app core's start stands, published by [InAppCoreManager.getStateFlow]. */
sealed class InitializationState {
    /** Not started yet. */
    object Idle : InitializationState()

    /** Configured without an app id, so the SDK is not started. */
    object MissingAppId : InitializationState()

    /** The start was skipped (the core is inactive or its listener asked to skip). */
    object Skipped : InitializationState()

    /** The device is registered. */
    object Registered : InitializationState()

    /** Registration failed with [error]. */
    class Failed(val error: DmsError) : InitializationState()
}
