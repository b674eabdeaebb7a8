/*
 * Wraps a SyncState flow so that collecting it collects upstream through the Done filter,
 * forwarding only Done states to the caller's collector.
 */
package com.pelvinex.mobileEnablement.inAppCore

import com.pelvinex.mobileEnablement.module.inAppCore.SyncState
import kotlinx.coroutines.flow.Flow
import unnamed.Collector

class IsDeviceRegistrationSuccessFilterFlow(
    private val upstream: Flow<SyncState>
) : Flow<SyncState> {
    override suspend fun collect(collector: Collector<SyncState>) {
        upstream.collect(IsDeviceRegistrationSuccessFilterCollector(collector))
    }
}
