/*
 * Wraps any upstream Flow so that collecting it routes every upstream value through a new
 * MappingCollector bound to the caller's collector.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowCollector;

public final class MappingFlow implements Flow {
    public final Flow $this_unwrap;

    public MappingFlow(final Flow flow) {
        this.$this_unwrap = flow;
    }

    @Override
    public final Object collect(final FlowCollector flowCollector, final Continuation continuation) {
        final Flow $this_unwrap = this.$this_unwrap;
        final MappingCollector flowCollector2 = new MappingCollector(flowCollector);
        final Object collect = $this_unwrap.collect(flowCollector2, continuation);
        // A suspended upstream collect returns the marker unchanged so the coroutine machinery
        // resumes the caller later; a direct return means collection finished and Unit is
        // reported.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
