/*
 * Flow adapter that collects a StateStream through a ShowingCollector wrapped around the
 * downstream collector, passing the suspension marker through or finishing with Unit.
 * ExitConfirmationState feeds it the saved boolean flag for exit confirmation.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowScope;
import unnamed.StateStream;

public final class ShowingFlow implements Flow {
    public final Flow source;

    public ShowingFlow(StateStream stateFlow) {
        this.source = stateFlow;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowScope collector, Continuation continuation) {
        Object result = this.source.collect(new ShowingCollector(collector), continuation);
        if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }

        return Unit.INSTANCE;
    }
}
