/*
 * Wraps a source flow and re-emits its values through a ForwardingCollector bound to the caller's
 * collector. LocationAcquisitionController builds one around the view lifecycle's current-state
 * flow so that lifecycle changes can be combined with the view model's commands.
 */
package com.ixrevan.sns.internal.core.presentation.android.location;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.df6;
import unnamed.FlowScope;

public final class LocationFlowCollector implements Flow {
    public final Flow source;

    public LocationFlowCollector(df6 stateFlow) {
        this.source = stateFlow;
    }

    @Override
    public final Object collect(FlowScope flowScope, Continuation continuation) {
        Object collect = this.source.collect(new ForwardingCollector(flowScope), continuation);
        // A suspended upstream must hand the suspension marker back to the coroutine machinery.
        // Any other return means collection has ended, so Unit is returned.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
