/*
 * Second stage of the MRTD view-state pipeline: each collect subscribes to a ViewStateWrapper
 * through a MappedViewStateCollector around the downstream collector, returning the suspension
 * marker or Unit. ViewStateHolder shares its output with stateIn.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowScope;

public final class ViewStateFlow implements Flow {
    public final ViewStateWrapper source;

    public ViewStateFlow(ViewStateWrapper viewStateWrapper) {
        this.source = viewStateWrapper;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowScope collector, Continuation continuation) {
        Object obj = this.source.collect(new MappedViewStateCollector(collector), continuation);
        if (obj == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return obj;
        }
        return Unit.INSTANCE;
    }
}
