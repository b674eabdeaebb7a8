/*
 * Re-emits every value of the given flow into the receiving collector, unchanged and in order.
 */
package com.ixrevan.sns.internal.features.presentation.verification

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<Any?>.stepFlowCollector(flow: Flow<Any?>) {

    emitAll(flow)
}
