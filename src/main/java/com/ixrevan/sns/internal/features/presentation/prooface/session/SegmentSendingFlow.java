/*
 * Feeds a SegmentChannel into a SegmentSendingCollector that also holds the owning SegmentSender,
 * so collecting this flow drives the downstream collector through that collector. SegmentSender
 * runs it on its single-parallelism IO dispatcher and then wraps it in a SegmentQueueFlow.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowCollector;
import unnamed.SegmentChannel;

public final class SegmentSendingFlow implements Flow {
    public final SegmentSender $segmentSender;
    /**
     * Set from the SegmentChannel argument; SegmentSender passes its pendingSegments channel here.
     */
    public final Flow $this_unwrap;

    public SegmentSendingFlow(final SegmentChannel segmentChannel, final SegmentSender segmentSender) {
        this.$this_unwrap = segmentChannel;
        this.$segmentSender = segmentSender;
    }

    @Override
    public final Object collect(final FlowCollector flowCollector, final Continuation continuation) {
        final Flow $this_unwrap = this.$this_unwrap;
        final SegmentSendingCollector flowCollector2 = new SegmentSendingCollector(flowCollector, $segmentSender);
        final Object collect = $this_unwrap.collect(flowCollector2, continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
