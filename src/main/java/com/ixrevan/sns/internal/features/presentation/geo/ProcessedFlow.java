/*
 * Stateless wrapper that, on each collect, hands upstream values to a fresh ProcessedCollector
 * built from the downstream scope and the GeoStore passed at construction.
 */
package com.ixrevan.sns.internal.features.presentation.geo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowScope;

public final class ProcessedFlow implements Flow {
    public final Flow upstream;
    public final GeoStore store;

    public ProcessedFlow(Flow flow, GeoStore store) {
        this.upstream = flow;
        this.store = store;
    }

    @Override
    public final Object collect(FlowScope flowScope, Continuation continuation) {
        Object collect = this.upstream.collect(new ProcessedCollector(flowScope, this.store), continuation);
        // This follows the Kotlin suspend convention: the marker must propagate so the caller
        // suspends, and any other return collapses to Unit.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
