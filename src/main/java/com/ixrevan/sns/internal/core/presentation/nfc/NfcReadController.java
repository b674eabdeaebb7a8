/*
 * Turns the NFC reading state into Android reader-mode listening and starts a read when an IsoDep
 * tag appears. onStart subscribes to the view model state, and each state decides shouldListen.
 * refreshAdapter enables reader mode only while listening is wanted and NfcPollingHelper reports
 * the screen visible. A discovered tag cancels any earlier read, counts an attempt, sends an
 * NfcScan Started analytics event, switches the state to READING and launches TagReadingCoroutine
 * in the view model's scope. onStop always turns reader mode off.
 */
package com.ixrevan.sns.internal.core.presentation.nfc;

import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import com.ixrevan.sns.internal.core.analytics.AnalyticsEventBuilder;
import com.ixrevan.sns.internal.core.analytics.PrimaryAction;
import com.ixrevan.sns.internal.core.analytics.PrimaryActionState;
import com.ixrevan.sns.internal.core.presentation.common.ScreenComponent;
import com.ixrevan.sns.internal.core.presentation.screen.base.StateProperty;
import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.MrtdPreviewFragment;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.ByteFormatter;
import unnamed.CancellableJob;
import unnamed.CoroutineLauncher;
import unnamed.Jobs;
import unnamed.LazyValue;
import unnamed.LazyValues;
import unnamed.MapFactory;

public final class NfcReadController extends ScreenComponent {
    /**
     * Set only by the polling helper's visibility callback. It starts false, so reader mode is not
     * enabled until the helper reports the screen visible.
     */
    public boolean isVisible;
    /**
     * Adapter whose reader mode is currently enabled, or null when not listening. setAdapter
     * compares against it to avoid redundant enable and disable calls.
     */
    public NfcAdapter nfcAdapter;
    public boolean shouldListen;
    public final String name;
    public final NfcPollingHelper tagReader;
    public final LazyValue viewModel;
    public final int flags;
    public final Bundle extras;
    public final NfcAdapter.ReaderCallback readerCallback;

    public NfcReadController(MrtdPreviewFragment fragment, Function0 viewModelInitializer,
            Function0 tagReaderDelegate) {
        super(fragment, null);
        name = "NfcRead";
        tagReader = new NfcPollingHelper(this, visible -> onVisibilityChanged(this, (Boolean) visible),
                tagReaderDelegate);
        viewModel = LazyValues.lazyOf(viewModelInitializer);
        // Reader mode polls for NFC-A and NFC-B tags only. The "presence" extra sets the
        // presence-check delay, here 250 ms.
        flags = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B;
        Bundle bundle = new Bundle();
        bundle.putInt("presence", 250);
        extras = bundle;
        readerCallback = tag -> onTagDiscovered(this, tag);
    }

    public static final void onTagDiscovered(NfcReadController controller, Tag tag) {
        controller.logInfo("Got NFC tag");
        // Tags without IsoDep in their tech list are only logged, and the current state stays
        // untouched.
        if (tag != null) {
            String[] techList = tag.getTechList();
            if (techList != null && ByteFormatter.contains(techList, "android.nfc.tech.IsoDep")) {
                IsoDep isoDep = IsoDep.get(tag);
                controller.logInfo("Got IsoDep tag");
                NfcReadViewModel viewModel = (NfcReadViewModel) controller.viewModel.getValue();
                CancellableJob job = viewModel.readJob;
                if (job != null) {
                    Jobs.cancel(job);
                }
                viewModel.readJob = null;
                // The attempt is saved before the event is built so the payload reports the new
                // count. For example, attempt 2 becomes 3 and the event carries attempt=3.
                int attempt = viewModel.getAttempt() + 1;
                StateProperty attemptState = viewModel.attemptState;
                Integer attemptValue = attempt;
                attemptState.handle.set(attemptState.key, attemptValue);
                AnalyticsEventBuilder event = new AnalyticsEventBuilder()
                        .withAction(PrimaryAction.NfcScan);
                event.states.add(PrimaryActionState.Started);
                Integer currentAttempt = viewModel.getAttempt();
                Pair attemptPair = new Pair<>("attempt", currentAttempt);
                String readerName = viewModel.readerName;
                Pair readerPair = new Pair<>("reader", readerName);
                String sessionId = viewModel.sessionId;
                // The sessionId pair is built only when the view model has a session id; otherwise
                // null fills its slot in the array given to listOfNotNull.
                event.payload = MapFactory.toMap(ByteFormatter.listOfNotNull(new Pair[]{attemptPair, readerPair,
                        sessionId != null ? new Pair<>("sessionId", sessionId) : null}));
                event.send(false);
                StateProperty progressState = viewModel.progressState;
                Integer progress = 0;
                progressState.handle.set(progressState.key, progress);
                NfcReadController$ReadingStep step = NfcReadController$ReadingStep.READING;
                StateProperty readingStepState = viewModel.readingStepState;
                readingStepState.handle.set(readingStepState.key, step);
                // State is set to READING with progress 0 before launching. The job is stored so
                // that the next tag, startListening or stopListening can cancel it.
                viewModel.readJob = CoroutineLauncher.launch(viewModel.scope, null, null,
                        new TagReadingCoroutine(viewModel, isoDep, null), 3);
            }
        }
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final void onStart() {
        // Each emitted state goes to onReadingStateChanged, and refreshAdapter then applies the
        // current flags right away.
        observe((NfcReadViewModel) viewModel.getValue(),
                state -> onReadingStateChanged(this, (ReadingState) state));
        refreshAdapter();
    }

    @Override
    public final void onStop() {
        // Disables reader mode whenever the screen stops, whatever shouldListen says. onStart
        // re-enables it if listening is still wanted.
        setAdapter((NfcAdapter) null);
    }

    // Listens only while reading is wanted and the screen is visible
    public final void refreshAdapter() {
        boolean listen = shouldListen;
        NfcAdapter defaultAdapter;
        if (listen && isVisible) {
            defaultAdapter = NfcAdapter.getDefaultAdapter(fragment.requireContext());
        } else {
            // Listening is wanted but the screen is not visible, so requestNfcEnable is called on
            // the helper and reader mode stays off.
            if (listen && !isVisible) {
                tagReader.requestNfcEnable();
            }
            defaultAdapter = null;
        }
        setAdapter(defaultAdapter);
    }

    public static final Unit onVisibilityChanged(NfcReadController controller, boolean visible) {
        controller.isVisible = visible;
        controller.refreshAdapter();
        return Unit.INSTANCE;
    }

    public final void setAdapter(NfcAdapter adapter) {
        NfcAdapter current = this.nfcAdapter;
        if (current == adapter) {
            return;
        }
        if (current != null) {
            try {
                current.disableReaderMode(fragment.requireActivity());
                logInfo("Stopped NFC listening.");
            } catch (Exception e) {
                logError("Failed to stop NFC listening.", e);
            }
        }
        if (adapter != null) {
            try {
                adapter.enableReaderMode(fragment.requireActivity(), readerCallback, flags, extras);
                logInfo("Started NFC listening.");
            } catch (Exception e) {
                logError("Failed to start NFC listening.", e);
            }
        }
        // The field is updated even if enabling or disabling threw, since errors are only logged.
        this.nfcAdapter = adapter;
    }

    public final void setShouldListen(boolean value) {
        // Repeated values are ignored, so the state stream can emit freely without toggling reader
        // mode.
        if (shouldListen == value) {
            return;
        }
        logInfo("NFC should listen: " + value);
        shouldListen = value;
        refreshAdapter();
    }

    public static final Unit onReadingStateChanged(NfcReadController controller, ReadingState readingState) {
        // Listening is wanted only in the StateListening and ReadingProgress states. Any other
        // state, including a null one, gives false.
        controller.setShouldListen(readingState instanceof StateListening || readingState instanceof ReadingProgress);
        return Unit.INSTANCE;
    }
}
