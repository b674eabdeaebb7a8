/*
 * Turns a SyncState flow into a Boolean flow that emits true for every upstream emission; when fed
 * the Done-filtered flow, each true means Done.
 */
package com.pelvinex.mobileEnablement.inAppCore

import com.pelvinex.mobileEnablement.module.inAppCore.SyncState
import kotlinx.coroutines.flow.Flow
import unnamed.Collector

class IsDeviceRegistrationSuccessMapFlow(
    private val upstream: Flow<SyncState>
) : Flow<Boolean> {
    override suspend fun collect(collector: Collector<Boolean>) {
        upstream.collect(IsDeviceRegistrationSuccessMapCollector(collector))
    }
}
