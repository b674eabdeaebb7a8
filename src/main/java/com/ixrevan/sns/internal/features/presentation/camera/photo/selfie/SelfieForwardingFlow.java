/*
 * Flow that forwards each collection to the upstream flow. It wraps the downstream FlowScope in a
 * SelfieStateCollector, so everything upstream emits reaches that collector first.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.selfie;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowScope;

public final class SelfieForwardingFlow implements Flow {
    public final Flow upstream;

    public SelfieForwardingFlow(Flow flow) {
        this.upstream = flow;
    }

    @Override
    public final Object collect(FlowScope flowScope, Continuation continuation) {
        Object collect = this.upstream.collect(new SelfieStateCollector(flowScope), continuation);
        // Passes on the suspension marker when upstream collection suspends; otherwise collection
        // has finished and Unit is returned.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
