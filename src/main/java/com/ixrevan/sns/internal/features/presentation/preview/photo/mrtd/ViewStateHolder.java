/*
 * Exposes the MRTD view model's view state as a hot StateStream for screen components. The raw
 * view state passes through ViewStateWrapper and then ViewStateFlow, and stateIn shares the result
 * in the view model's scope with an initial value of null, so collectors can see null before the
 * first mapped state arrives.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd;

import androidx.lifecycle.ViewModelKt;

import com.ixrevan.sns.internal.core.presentation.common.ComponentStateProvider;

import unnamed.FlowOperators;
import unnamed.SharingModes;
import unnamed.StateStream;

public final class ViewStateHolder implements ComponentStateProvider {
    public final MrtdViewModel viewModel;
    public final StateStream state;

    public ViewStateHolder(MrtdViewModel mrtdViewModel) {
        this.viewModel = mrtdViewModel;
        this.state = FlowOperators.stateIn(new ViewStateFlow(new ViewStateWrapper(mrtdViewModel.getViewState())), ViewModelKt.getViewModelScope(mrtdViewModel), SharingModes.DEFAULT, null);
    }

    @Override  // com.ixrevan.sns.internal.core.presentation.common.ComponentStateProvider
    public final StateStream getState() {
        return this.state;
    }
}
