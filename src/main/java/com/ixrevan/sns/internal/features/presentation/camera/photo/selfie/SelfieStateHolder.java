/*
 * Exposes the selfie camera state as a StateStream. The stream is built from the camera delegate's
 * state flow, passed through SelfieForwardingFlow and shared in the view model's scope.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.selfie;

import androidx.lifecycle.ViewModelKt;

import com.ixrevan.sns.internal.features.presentation.camera.CameraStateOwner;

import unnamed.FlowSharing;
import unnamed.SharingStarts;
import unnamed.StateStream;

public final class SelfieStateHolder implements CameraStateOwner {
    public final StateStream state;

    public SelfieStateHolder(SelfieViewModel viewModel) {
        // Sharing runs in the view model's scope, so it ends with that view model. The view
        // model's camera delegate must be set before this constructor runs.
        this.state = FlowSharing.stateIn(new SelfieForwardingFlow(viewModel.cameraDelegate.stateFlow), ViewModelKt.getViewModelScope(viewModel), SharingStarts.DEFAULT, null);
    }

    @Override
    public final StateStream getState() {
        return this.state;
    }
}
