/*
 * Wraps another Flow. On collection it collects the upstream through a ForwardingCollector built
 * around the caller's collector, so upstream values reach the caller through that collector.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.document;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.j72;

public final class ForwardingFlow implements Flow {

    public final Flow upstream;

    public ForwardingFlow(Flow flow) {
        this.upstream = flow;
    }

    @Override
    public final Object collect(j72 flowScope, Continuation continuation) {
        Object collect = this.upstream.collect(new ForwardingCollector(flowScope), continuation);
        // If the upstream suspends, the suspension marker must be returned unchanged so the
        // coroutine can resume later. Otherwise collection has finished and Unit is returned.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
