/*
 * Wraps EmailStateFlow in the host-state chain and is itself wrapped by TransformedFlow.
 * Collecting it collects the source through an EmailFlowCollector around the caller's collector.
 * It returns the suspension marker when the source suspends, and Unit otherwise.
 */
package com.ixrevan.sns.internal.features.presentation.verification2.email;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowValueCollector;

public final class EmailFlow implements Flow {

    public final EmailStateFlow source;

    public EmailFlow(EmailStateFlow emailStateFlow) {
        this.source = emailStateFlow;
    }

    @Override
    public final Object collect(FlowValueCollector collector, Continuation continuation) {
        Object collect = this.source.collect(new EmailFlowCollector(collector), continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
