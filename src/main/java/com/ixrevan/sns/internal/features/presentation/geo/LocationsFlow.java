/*
 * Wraps an upstream flow so each collection routes its values through a LocationsCollector built
 * from the downstream scope, plus two strings and a list fixed at construction. Nothing runs until
 * collect is called, and each call starts a fresh upstream collection with a new collector.
 */
package com.ixrevan.sns.internal.features.presentation.geo;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowScope;

public final class LocationsFlow implements Flow {
    public final Flow upstream;
    public final String firstValue;
    public final String secondValue;
    public final List items;

    public LocationsFlow(Flow flow, String str, String str2, List list) {
        this.upstream = flow;
        this.firstValue = str;
        this.secondValue = str2;
        this.items = list;
    }

    @Override
    public final Object collect(FlowScope flowScope, Continuation continuation) {
        Object collect = this.upstream.collect(new LocationsCollector(flowScope, this.firstValue, this.secondValue, this.items), continuation);
        // The suspension marker is passed through unchanged so the caller suspends, and any
        // completed result is reported as Unit.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
