/*
 * Passes each upstream collection through a new MappedCollector holding the downstream scope and
 * the GeoStore given at construction, so every collection uses that same store.
 */
package com.ixrevan.sns.internal.features.presentation.geo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowScope;

public final class MappedFlow implements Flow {
    public final Flow upstream;
    public final GeoStore store;

    public MappedFlow(Flow flow, GeoStore store) {
        this.upstream = flow;
        this.store = store;
    }

    @Override
    public final Object collect(FlowScope flowScope, Continuation continuation) {
        Object collect = this.upstream.collect(new MappedCollector(flowScope, this.store), continuation);
        // The suspension marker must be returned so the coroutine can resume later.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
