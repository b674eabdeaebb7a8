/*
 * Adapts a MappingFlow so that each collection wraps the caller's collector in a
 * TransformingCollector and subscribes it to that MappingFlow. The flow holds no state of its own,
 * so every collect call starts a fresh upstream collection.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowCollector;

public final class TransformingFlow implements Flow {
    public final MappingFlow $this_unwrap;

    public TransformingFlow(final MappingFlow mappingFlow) {
        this.$this_unwrap = mappingFlow;
    }

    @Override
    public final Object collect(final FlowCollector flowCollector, final Continuation continuation) {
        final MappingFlow $this_unwrap = this.$this_unwrap;
        final TransformingCollector flowCollector2 = new TransformingCollector(flowCollector);
        final Object collect = $this_unwrap.collect(flowCollector2, continuation);
        // A suspended upstream returns the marker unchanged so the caller suspends too; otherwise
        // upstream has completed and Unit is reported.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
