/*
 * Supplies one of three objects owned by DocCaptureFragment as a no-argument Kotlin function: the
 * view model factory, the auto-capture view model or the camera view model, picked by `which`.
 * Each invoke asks the fragment again.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.document;

import kotlin.jvm.functions.Function0;

public final class DocCaptureSupplier implements Function0 {

    public final int which;
    public final DocCaptureFragment fragment;

    public DocCaptureSupplier(DocCaptureFragment docCaptureFragment, int i) {
        this.which = i;
        this.fragment = docCaptureFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.which;
        DocCaptureFragment docCaptureFragment = this.fragment;
        switch (i) {
            case 0:
                return DocCaptureFragment.provideViewModelFactory(docCaptureFragment);
            case 1:
                return DocCaptureFragment.provideAutoCaptureViewModel(docCaptureFragment);
            default:
                // Every `which` value except 0 and 1 falls through to the camera view model.
                return DocCaptureFragment.provideCameraViewModel(docCaptureFragment);
        }
    }
}
