/*
 * Flow adapter over a StateStream. Each collect subscribes a ViewStateCollector that wraps the
 * downstream collector, then returns COROUTINE_SUSPENDED if the source suspended, or Unit on
 * completion. ViewStateHolder nests it inside a ViewStateFlow.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowScope;
import unnamed.StateStream;

public final class ViewStateWrapper implements Flow {
    public final Flow source;

    public ViewStateWrapper(StateStream stateFlow) {
        this.source = stateFlow;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowScope collector, Continuation continuation) {
        Object obj = this.source
                .collect(new ViewStateCollector(collector), continuation);
        if (obj == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return obj;
        }
        return Unit.INSTANCE;
    }
}
