/*
 * Chooses the countdown source for one end time and emits all of its values into the caller's
 * collector.
 */
package com.ixrevan.sns.internal.features.presentation.verification

import com.ixrevan.sns.internal.log.Loggers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun FlowCollector<Long?>.collectCountdown(endTime: Long?, id: String) {

    val flow = if (endTime == null) {
        // No stored end time yields a single null, the same final value an expired countdown
        // emits.
        flowOf(null)
    } else {
        Loggers.common.d("CountdownKeeper", "starting countdown for id: $id, endTime: $endTime")
        countdownTicker(endTime)
    }

    emitAll(flow)
}
