/*
 * Second stage of SegmentSender's status pipeline: it collects the already dispatched
 * segment-sending flow through a SegmentQueueCollector that holds both the downstream collector
 * and the sender. DelegatingFlow wraps it in turn.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowCollector;

public final class SegmentQueueFlow implements Flow {
    /**
     * Shared with SegmentSendingFlow, so both collector stages work against the same sender
     * instance.
     */
    public final SegmentSender $segmentSender;
    public final Flow $this_unwrap;

    public SegmentQueueFlow(final Flow flow, final SegmentSender segmentSender) {
        this.$this_unwrap = flow;
        this.$segmentSender = segmentSender;
    }

    @Override
    public final Object collect(final FlowCollector flowCollector, final Continuation continuation) {
        final Flow $this_unwrap = this.$this_unwrap;
        final SegmentQueueCollector flowCollector2 = new SegmentQueueCollector(flowCollector, $segmentSender);
        final Object collect = $this_unwrap.collect(flowCollector2, continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
