/*
 * Adapts one of three SeamlessDocCaptureFragment handlers to a single-argument Kotlin function, so
 * the fragment can hand one class to any place that expects a Function1 callback. The `which`
 * value passed to the constructor fixes the handler for the object's lifetime, and invoke casts
 * its argument to the type that handler takes.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.document;

import kotlin.jvm.functions.Function1;

public final class DocCaptureSelectorFunction implements Function1 {

    public final int which;
    public final SeamlessDocCaptureFragment fragment;

    public DocCaptureSelectorFunction(SeamlessDocCaptureFragment seamlessDocCaptureFragment, int i) {
        this.which = i;
        this.fragment = seamlessDocCaptureFragment;
    }

    @Override
    public final Object invoke(Object p) {
        switch (this.which) {
            case 0:
                return SeamlessDocCaptureFragment.handleCameraEvent(this.fragment, (com.ixrevan.sns.internal.core.presentation.camera.CameraEvent) p);
            case 1:
                return SeamlessDocCaptureFragment.handleDocumentData(this.fragment, (com.ixrevan.sns.internal.features.data.model.common.DocumentData) p);
            default:
                // Any `which` other than 0 or 1 lands here. The argument is unboxed, so a null or
                // non-Boolean argument throws at this point.
                return SeamlessDocCaptureFragment.handleToggle(this.fragment, ((Boolean) p).booleanValue());
        }
    }
}
