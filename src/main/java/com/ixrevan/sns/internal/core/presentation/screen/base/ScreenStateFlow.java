/*
 * Flow adapter that collects the host state flow and hands each upstream value to a
 * ScreenStateCollector wrapping the downstream collector.
 */
package com.ixrevan.sns.internal.core.presentation.screen.base;

import com.ixrevan.sns.internal.features.presentation.verification2.host.HostStateFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowScope;

public final class ScreenStateFlow implements Flow {
    public final HostStateFlow upstream;

    public ScreenStateFlow(HostStateFlow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowScope collector, Continuation continuation) {
        Object result = upstream.collect(new ScreenStateCollector(collector), continuation);
        // The suspension marker is returned unchanged so the coroutine can resume later. Otherwise
        // collection has finished and Unit is returned.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
