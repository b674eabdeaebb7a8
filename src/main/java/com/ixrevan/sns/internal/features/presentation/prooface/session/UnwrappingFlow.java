/*
 * Wraps an upstream Flow so that each collection subscribes a new UnwrappingCollector, built
 * around the caller's collector, to that upstream; nothing is cached between collections.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowCollector;

public final class UnwrappingFlow implements Flow {
    public final Flow $this_unwrap;

    public UnwrappingFlow(final Flow flow) {
        this.$this_unwrap = flow;
    }

    @Override
    public final Object collect(final FlowCollector flowCollector, final Continuation continuation) {
        final Flow $this_unwrap = this.$this_unwrap;
        final UnwrappingCollector flowCollector2 = new UnwrappingCollector(flowCollector);
        final Object collect = $this_unwrap.collect(flowCollector2, continuation);
        // Returns the suspension marker untouched so the caller suspends with upstream, and Unit
        // once upstream has completed.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
