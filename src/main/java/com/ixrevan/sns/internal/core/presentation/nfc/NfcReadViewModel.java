/*
 * Holds the NFC reading state for one MRTD document and exposes it as a single stream. Attempt
 * count, failure flags, progress and reading step live in a SavedStateHandle under fixed keys. The
 * progress and reading-step entries are also read back as state flows and combined through
 * ReadingStateProvider into the published state. NfcReadController drives it: startListening and
 * stopListening reset progress and set the step, while tag discovery cancels readJob, bumps the
 * attempt and launches a new read job in scope.
 */
package com.ixrevan.sns.internal.core.presentation.nfc;

import androidx.lifecycle.SavedStateHandle;

import com.ixrevan.sns.internal.core.presentation.android.PropertyReferences;
import com.ixrevan.sns.internal.core.presentation.common.ViewModelState;
import com.ixrevan.sns.internal.core.presentation.screen.base.StateProperty;
import com.ixrevan.sns.internal.features.data.model.common.BasicMrtdDocument;
import com.ixrevan.sns.internal.features.data.model.common.KinegramMrtdDocument;
import com.ixrevan.sns.internal.features.data.model.common.MrtdDocument;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdReader;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import unnamed.CancellableJob;
import unnamed.CombinedFlow;
import unnamed.FlowStates;
import unnamed.Jobs;
import unnamed.PropertyRef;
import unnamed.SharingPolicies;
import unnamed.StateStream;
import unnamed.ThrowUtils;

public final class NfcReadViewModel implements ViewModelState {
    // References to the properties kept in the SavedStateHandle
    public static final PropertyRef[] delegatedProperties = {PropertyReferences.mutableProperty(NfcReadViewModel.class,
            "attempt", "getAttempt()I", 0),
            PropertyReferences.mutableProperty(NfcReadViewModel.class, "hasFailedAttempts",
            "getHasFailedAttempts()Z", 0),
            PropertyReferences.mutableProperty(NfcReadViewModel.class, "isLastErrorAccessRejected",
            "isLastErrorAccessRejected()Z", 0),
            PropertyReferences.mutableProperty(NfcReadViewModel.class, "progress", "getProgress()I", 0),
            PropertyReferences.mutableProperty(NfcReadViewModel.class, "readingStep",
            "getReadingStep()Lcom/ixrevan/sns/internal/core/presentation/nfc/NfcReadController$ReadingStep;", 0)};
    /**
     * The currently running tag read, or null. Every entry point cancels and clears it before
     * starting over, so at most one read launched through this field runs at a time.
     */
    public CancellableJob readJob;
    public final CoroutineScope scope;
    public final MrtdReader mrtdReader;
    public final Function1 onResult;
    public final String readerName;
    public final String sessionId;
    public final StateProperty attemptState;
    public final StateProperty hasFailedAttemptsState;
    public final StateProperty isLastErrorAccessRejectedState;
    public final StateProperty progressState;
    public final StateProperty readingStepState;
    public final StateStream state;

    public NfcReadViewModel(CoroutineScope scope, SavedStateHandle savedStateHandle, MrtdDocument document,
            MrtdReader mrtdReader, Function1 onResult) {
        this.scope = scope;
        this.mrtdReader = mrtdReader;
        this.onResult = onResult;
        // Reader label used in analytics: "basic" for BasicMrtdDocument and "kinegram" for
        // KinegramMrtdDocument. Any other MrtdDocument type throws instead of producing a name.
        String name;
        if (document instanceof BasicMrtdDocument) {
            name = "basic";
        } else {
            if (!(document instanceof KinegramMrtdDocument)) {
                ThrowUtils.throwNoWhenBranchMatched();
                throw null;
            }
            name = "kinegram";
        }
        readerName = name;
        KinegramMrtdDocument kinegramDocument;
        if (document instanceof KinegramMrtdDocument) {
            kinegramDocument = (KinegramMrtdDocument) document;
        } else {
            kinegramDocument = null;
        }
        // Only Kinegram documents supply a session id. For basic documents it stays null and is
        // left out of the analytics payload.
        this.sessionId = kinegramDocument != null ? kinegramDocument.sessionId : null;
        // The attempt count starts from the document's own attempt number and is incremented once
        // per IsoDep tag discovered.
        attemptState = new StateProperty(savedStateHandle, "STATE_ATTEMPT", document.getAttempt(), false);
        Boolean initialFlag;
        hasFailedAttemptsState = new StateProperty(savedStateHandle, "STATE_HAS_FAILED_ATTEMPTS",
                initialFlag = Boolean.FALSE, false);
        this.isLastErrorAccessRejectedState = new StateProperty(savedStateHandle,
                "STATE_IS_LAST_ERROR_ACCESS_REJECTED", initialFlag, false);
        progressState = new StateProperty(savedStateHandle, "STATE_PROGRESS", 0, false);
        // A document already tried at least once (attempt above 0) opens in LISTENING, and a fresh
        // one with attempt 0 opens in IDLE.
        readingStepState = new StateProperty(savedStateHandle, "STATE_NFC_READING_STEP",
                document.getAttempt() > 0 ? NfcReadController$ReadingStep.LISTENING
                        : NfcReadController$ReadingStep.IDLE, false);
        // These flows use the same keys as readingStepState and progressState, so every handle.set
        // on those keys is emitted here. The current property values serve only as the initial
        // values.
        StateStream readingStepFlow = savedStateHandle.getStateFlow("STATE_NFC_READING_STEP",
                (NfcReadController$ReadingStep) readingStepState.getValue());
        StateStream progressFlow = savedStateHandle.getStateFlow("STATE_PROGRESS",
                ((Number) progressState.getValue()).intValue());
        ReadingStateProvider provider = new ReadingStateProvider(null);
        CombinedFlow combined = new CombinedFlow(readingStepFlow, progressFlow, provider);
        // The combined stream is kept in scope and holds null until the first combined value
        // arrives.
        state = FlowStates.stateIn(combined, scope, SharingPolicies.DEFAULT, null);
    }

    public final int getAttempt() {
        StateProperty attemptState = this.attemptState;
        return ((Number) attemptState.getValue()).intValue();
    }

    /**
     * Cancels any read in progress and drops the reference. It then writes progress 0 and step
     * IDLE straight to the handle, so the state stream emits.
     */
    public final void stopListening() {
        CancellableJob job = readJob;
        if (job != null) {
            Jobs.cancel(job);
        }
        readJob = null;
        StateProperty progressState = this.progressState;
        Integer progress = 0;
        progressState.handle.set(progressState.key, progress);
        NfcReadController$ReadingStep step = NfcReadController$ReadingStep.IDLE;
        StateProperty readingStepState = this.readingStepState;
        readingStepState.handle.set(readingStepState.key, step);
    }

    /**
     * Same cancel-and-reset as stopListening, except the step written is LISTENING. For example,
     * after a read, progress goes back to 0 and the step moves from READING to LISTENING.
     */
    public final void startListening() {
        CancellableJob job = readJob;
        if (job != null) {
            Jobs.cancel(job);
        }
        readJob = null;
        StateProperty progressState = this.progressState;
        Integer progress = 0;
        progressState.handle.set(progressState.key, progress);
        NfcReadController$ReadingStep step = NfcReadController$ReadingStep.LISTENING;
        StateProperty readingStepState = this.readingStepState;
        readingStepState.handle.set(readingStepState.key, step);
    }

    @Override
    public final StateStream getState() {
        return state;
    }
}
