/*
 * Handles the auto-capture segmented toggle on DocCaptureFragment. It switches the auto-capture
 * view model on or off, then sends an analytics event recording that the control changed. The
 * event is tagged with the fragment's screen, its document set type and the fragment's extra
 * payload.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.document;

import com.ixrevan.sns.core.widget.SNSSegmentedToggleView;
import com.ixrevan.sns.internal.core.analytics.AnalyticsDelegate;
import com.ixrevan.sns.internal.core.analytics.AnalyticsEventBuilder;
import com.ixrevan.sns.internal.core.analytics.Control;
import com.ixrevan.sns.internal.core.analytics.ControlAction;
import com.ixrevan.sns.internal.core.analytics.Screen;

import java.util.LinkedHashMap;

import unnamed.xy3;

public final class AutocaptureToggleListener implements SNSSegmentedToggleView.OnItemSelected {

    public final DocCaptureFragment fragment;

    public AutocaptureToggleListener(DocCaptureFragment docCaptureFragment) {
        this.fragment = docCaptureFragment;
    }

    /**
     * Position 0 enables auto-capture and every other position disables it. The view model is
     * updated before any analytics work, so the toggle takes effect even when no event is sent.
     */
    @Override
    public final void onSelected(int position) {
        ((AutoCaptureViewModel) this.fragment.autoCaptureViewModel.getValue()).setAutoCaptureEnabled(position == 0);
        AnalyticsDelegate analyticsDelegate = this.fragment.getAnalyticsDelegate();
        DocCaptureFragment captureFragment = this.fragment;
        Screen screen = captureFragment.screen;
        Control control = Control.AutocaptureSegmentedControl;
        LinkedHashMap docSetExtraInfo = captureFragment.analyticsPayload();
        String idDocSetType = this.fragment.getIdDocSetType();
        // Screen.Other produces no event, but the toggle change above has already been applied.
        if (screen == Screen.Other) {
            return;
        }
        AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder().withScreen(screen, idDocSetType, null);
        analyticsEventBuilder.components.add(control);
        analyticsEventBuilder.components.add(ControlAction.Changed);
        // The payload is built from the screen payload and the fragment's extra info through xy3
        // calls, with the screen payload passed first.
        analyticsEventBuilder.payload = xy3.k(xy3.g(AnalyticsDelegate.screenPayload(screen, idDocSetType), docSetExtraInfo));
        analyticsEventBuilder.send(false);
    }
}
