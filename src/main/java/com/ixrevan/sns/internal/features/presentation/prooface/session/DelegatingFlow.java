/*
 * Sits over a SegmentQueueFlow and, on each collect, wraps the downstream collector in a
 * DelegatingCollector before collecting the queue flow; SegmentSender combines the result into its
 * statusState pipeline.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowCollector;

public final class DelegatingFlow implements Flow {
    public final SegmentQueueFlow $this_unwrap;

    public DelegatingFlow(final SegmentQueueFlow segmentQueueFlow) {
        this.$this_unwrap = segmentQueueFlow;
    }

    @Override
    public final Object collect(final FlowCollector flowCollector, final Continuation continuation) {
        final SegmentQueueFlow $this_unwrap = this.$this_unwrap;
        final DelegatingCollector flowCollector2 = new DelegatingCollector(flowCollector);
        final Object collect = $this_unwrap.collect(flowCollector2, continuation);
        // Suspension is propagated as is; any other return from upstream is turned into Unit.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
