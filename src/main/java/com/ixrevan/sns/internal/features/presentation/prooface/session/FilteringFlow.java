/*
 * Wraps an upstream Flow so that every collection subscribes a new FilteringCollector, built
 * around the caller's collector, to the upstream; the class keeps no state between collections.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowCollector;

public final class FilteringFlow implements Flow {
    public final Flow $this_unwrap;

    public FilteringFlow(final Flow flow) {
        this.$this_unwrap = flow;
    }

    @Override
    public final Object collect(final FlowCollector flowCollector, final Continuation continuation) {
        final Flow $this_unwrap = this.$this_unwrap;
        final FilteringCollector flowCollector2 = new FilteringCollector(flowCollector);
        final Object collect = $this_unwrap.collect(flowCollector2, continuation);
        // The suspension marker is returned unchanged so the caller suspends along with upstream;
        // otherwise Unit is returned.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
