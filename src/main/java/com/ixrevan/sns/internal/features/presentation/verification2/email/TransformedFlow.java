/*
 * Outermost stage of the email view model's host-state chain. Collecting it collects the wrapped
 * EmailFlow through an EmailCollector around the caller's collector. It returns the suspension
 * marker when the source suspends, and Unit otherwise.
 */
package com.ixrevan.sns.internal.features.presentation.verification2.email;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowValueCollector;

public final class TransformedFlow implements Flow {

    public final EmailFlow source;

    public TransformedFlow(EmailFlow emailFlow) {
        this.source = emailFlow;
    }

    @Override
    public final Object collect(FlowValueCollector collector, Continuation continuation) {
        Object collect = this.source.collect(new EmailCollector(collector), continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
