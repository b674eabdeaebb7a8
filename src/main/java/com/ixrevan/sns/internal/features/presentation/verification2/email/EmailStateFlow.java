/*
 * Middle stage of the email view model's host-state chain. It collects its source through an
 * EmailStateCollector that holds both the downstream collector and the EmailViewModel.
 */
package com.ixrevan.sns.internal.features.presentation.verification2.email;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowValueCollector;

public final class EmailStateFlow implements Flow {

    public final Flow source;

    public final EmailViewModel viewModel;

    public EmailStateFlow(Flow flow, EmailViewModel emailViewModel) {
        this.source = flow;
        this.viewModel = emailViewModel;
    }

    @Override
    public final Object collect(FlowValueCollector collector, Continuation continuation) {
        // Returning the suspension marker unchanged lets the caller suspend; any other result
        // completes the collection with Unit.
        Object collect = this.source.collect(new EmailStateCollector(collector, this.viewModel), continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
