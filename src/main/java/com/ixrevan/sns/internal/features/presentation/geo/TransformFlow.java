/*
 * Wraps an upstream flow so that each collect feeds values to a new TransformCollector, which is
 * built from the downstream scope and the GeoStore given at construction.
 */
package com.ixrevan.sns.internal.features.presentation.geo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowScope;

public final class TransformFlow implements Flow {
    public final Flow upstream;
    public final GeoStore store;

    public TransformFlow(Flow flow, GeoStore store) {
        this.upstream = flow;
        this.store = store;
    }

    @Override
    public final Object collect(FlowScope flowScope, Continuation continuation) {
        Object collect = this.upstream.collect(new TransformCollector(flowScope, this.store), continuation);
        // The suspension marker is returned as is, and a finished collection is reported as Unit.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
