/*
 * Forwards upstream values into a ResultCollector, which receives the downstream scope plus the
 * EchoLambda view model, a dynamic data item and two strings captured at construction. Each
 * collect call creates its own collector and its own upstream collection, so the wrapper holds no
 * state between runs.
 */
package com.ixrevan.sns.internal.features.presentation.geo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowScope;

public final class ResultFlow implements Flow {
    public final Flow upstream;
    /**
     * Named viewModel but typed EchoLambda; it is handed to every ResultCollector this flow
     * creates.
     */
    public final EchoLambda viewModel;
    public final com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicDataItem dynamicItem;
    public final String firstValue;
    public final String secondValue;

    public ResultFlow(Flow flow, EchoLambda echoLambda, com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicDataItem dynamicItem, String str, String str2) {
        this.upstream = flow;
        this.viewModel = echoLambda;
        this.dynamicItem = dynamicItem;
        this.firstValue = str;
        this.secondValue = str2;
    }

    @Override
    public final Object collect(FlowScope flowScope, Continuation continuation) {
        Object collect = this.upstream.collect(new ResultCollector(flowScope, this.viewModel, this.dynamicItem, this.firstValue, this.secondValue), continuation);
        // Completion of the upstream collection becomes Unit; only the suspension marker is
        // returned as is.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
