/*
 * Ignores each incoming value and emits true downstream, once per upstream emission.
 */
package com.pelvinex.mobileEnablement.inAppCore

import unnamed.Collector

class IsDeviceRegistrationSuccessMapCollector<T>(
    private val upstream: Collector<Boolean>
) : Collector<T> {
    override suspend fun emit(value: T) {
        upstream.emit(true)
    }
}
