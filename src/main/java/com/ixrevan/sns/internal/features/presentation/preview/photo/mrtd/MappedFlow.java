/*
 * Cold Flow that, on each collect, subscribes to its source through a MappedCollector carrying the
 * downstream collector, the text getter, the transform and the view model, so every source
 * emission is handled by that collector. It passes the suspension marker through when the source
 * suspends and returns Unit otherwise, as the coroutine calling convention requires.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowScope;

public final class MappedFlow implements Flow {
    public final Flow source;
    public final TextFunction textGetter;
    public final Function2 transform;
    public final MrtdViewModel viewModel;

    public MappedFlow(Flow flow, TextFunction textFunction, Function2 function2, MrtdViewModel mrtdViewModel) {
        this.source = flow;
        this.textGetter = textFunction;
        this.transform = function2;
        this.viewModel = mrtdViewModel;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowScope collector, Continuation continuation) {
        Object obj = this.source.collect(
                new MappedCollector(collector, this.textGetter, this.transform, this.viewModel), continuation);
        if (obj == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return obj;
        }
        return Unit.INSTANCE;
    }
}
