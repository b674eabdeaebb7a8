/*
 * Passes to the wrapped collector only values equal to SyncState.Done, and silently drops every
 * other value.
 */
package com.pelvinex.mobileEnablement.inAppCore

import com.pelvinex.mobileEnablement.module.inAppCore.SyncState
import unnamed.Collector

class IsDeviceRegistrationSuccessFilterCollector<T>(
    private val upstream: Collector<SyncState>
) : Collector<T> {
    override suspend fun emit(value: T) {
        if (value == SyncState.Done) {
            upstream.emit(value as SyncState)
        }
    }
}
