/*
 * Adapts a StateSource into a flow whose collection runs through a ConvertedCollector holding the
 * downstream scope and the EchoLambda view model. The StateSource must itself be a Flow for the
 * field assignment to compile.
 */
package com.ixrevan.sns.internal.features.presentation.geo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowScope;
import unnamed.StateSource;

public final class ConvertedFlow implements Flow {
    public final Flow upstream;
    public final EchoLambda viewModel;

    public ConvertedFlow(StateSource stateSource, EchoLambda echoLambda) {
        this.upstream = stateSource;
        this.viewModel = echoLambda;
    }

    @Override
    public final Object collect(FlowScope flowScope, Continuation continuation) {
        Object collect = this.upstream.collect(new ConvertedCollector(flowScope, this.viewModel), continuation);
        // Returns the suspension marker untouched, and Unit otherwise.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
