/*
 * Exposes the document view model's camera session state as a df6 for CaptureStateSource
 * consumers. The constructor wraps the session's stateFlow in a ForwardingFlow and hands it to
 * ig8.q together with the view model's scope, so the resulting state is tied to that scope.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.document;

import androidx.lifecycle.ViewModelKt;

import com.ixrevan.sns.internal.features.presentation.camera.CaptureStateSource;

import unnamed.a46;
import unnamed.df6;
import unnamed.ig8;

public final class CaptureStateHolder implements CaptureStateSource {

    public final df6 state;

    public CaptureStateHolder(DocCaptureViewModel viewModel) {
        this.state = ig8.q(new ForwardingFlow(viewModel.cameraSession.stateFlow), ViewModelKt.getViewModelScope(viewModel), a46.c, null);
    }

    @Override
    public final df6 getState() {
        return this.state;
    }
}
