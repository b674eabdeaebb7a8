/*
 * Wraps an upstream flow so that each collection runs through a new InvokeSessionLambda, which is
 * created from the downstream scope and the GeoStore held here.
 */
package com.ixrevan.sns.internal.features.presentation.geo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowScope;

public final class SortedFlow implements Flow {
    public final Flow upstream;
    public final GeoStore store;

    public SortedFlow(Flow flow, GeoStore store) {
        this.upstream = flow;
        this.store = store;
    }

    @Override
    public final Object collect(FlowScope flowScope, Continuation continuation) {
        Object collect = this.upstream.collect(new InvokeSessionLambda(flowScope, this.store), continuation);
        // The suspension marker passes through, and any completed result becomes Unit.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
