/*
 * Holds whether the MRTD exit confirmation is showing, persisted in the SavedStateHandle under
 * STATE_IS_SHOWING_EXIT_CONFIRMATION. The StateProperty writes that key, and the handle's state
 * flow reads it back; ShowingFlow maps that flow and stateIn shares it in the caller's scope,
 * starting from ExitConfirmationDefaults.INITIAL. onConfirm and onDismiss are the callbacks for
 * the two outcomes.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd;

import androidx.lifecycle.SavedStateHandle;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import com.ixrevan.sns.internal.core.presentation.android.DelegateRefs;
import com.ixrevan.sns.internal.core.presentation.common.ComponentStateProvider;
import com.ixrevan.sns.internal.core.presentation.screen.base.StateProperty;

import unnamed.DelegatedProperty;
import unnamed.FlowOperators;
import unnamed.SharingModes;
import unnamed.StateStream;

public final class ExitConfirmationState implements ComponentStateProvider {
    public static final DelegatedProperty[] DELEGATED_PROPERTIES = {DelegateRefs.create(ExitConfirmationState.class, "isShowing", "isShowing()Z", 0)};
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final StateProperty showingExitConfirmation;
    public final StateStream state;

    public ExitConfirmationState(CoroutineScope coroutineScope, SavedStateHandle savedStateHandle, Function0 onConfirm, Function0 onDismiss) {
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        // The key and the FALSE default must match those passed to getStateFlow below, or writes
        // through this property would not show up in the state stream.
        this.showingExitConfirmation = new StateProperty(savedStateHandle, "STATE_IS_SHOWING_EXIT_CONFIRMATION", Boolean.FALSE, false);
        this.state = FlowOperators.stateIn(new ShowingFlow(savedStateHandle.getStateFlow("STATE_IS_SHOWING_EXIT_CONFIRMATION", Boolean.FALSE)), coroutineScope, SharingModes.DEFAULT, ExitConfirmationDefaults.INITIAL);
    }

    @Override  // com.ixrevan.sns.internal.core.presentation.common.ComponentStateProvider
    public final StateStream getState() {
        return this.state;
    }
}
