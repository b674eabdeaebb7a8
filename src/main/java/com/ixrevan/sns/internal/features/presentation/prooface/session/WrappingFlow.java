/*
 * Wraps an upstream Flow so that collecting it collects the upstream into a fresh
 * WrappingCollector around the caller's collector.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowCollector;

public final class WrappingFlow implements Flow {
    public final Flow $this_unwrap;

    public WrappingFlow(final Flow flow) {
        this.$this_unwrap = flow;
    }

    @Override
    public final Object collect(final FlowCollector flowCollector, final Continuation continuation) {
        final Flow $this_unwrap = this.$this_unwrap;
        final WrappingCollector flowCollector2 = new WrappingCollector(flowCollector);
        final Object collect = $this_unwrap.collect(flowCollector2, continuation);
        // COROUTINE_SUSPENDED must be returned as is so the caller's continuation resumes when
        // upstream finishes; a direct completion maps to Unit.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
