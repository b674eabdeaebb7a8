/*
 * Fragment result listener that routes each result to one ImageSourcePickerFragment handler. The
 * handler is chosen by the resultType fixed at construction, so one class serves the source
 * picker, camera, gallery and files results.
 */
package com.ixrevan.sns.internal.features.presentation.common;

import android.os.Bundle;

import unnamed.ResultListener;

public final class FragmentResultDispatcher implements ResultListener {
    /**
     * 0 selects the source picker, 1 the camera and 2 the gallery. Any other value, including a
     * negative one, selects the files handler.
     */
    public final int resultType;
    public final ImageSourcePickerFragment target;

    public FragmentResultDispatcher(ImageSourcePickerFragment fragment, int resultType) {
        this.resultType = resultType;
        this.target = fragment;
    }

    @Override
    public final void onResult(Bundle bundle, String key) {
        // The handlers take the key before the bundle, the reverse of this method's parameter
        // order.
        int type = this.resultType;
        ImageSourcePickerFragment fragment = this.target;
        switch (type) {
            case 0:
                ImageSourcePickerFragment.onSourcePickerResult(fragment, key, bundle);
                return;
            case 1:
                ImageSourcePickerFragment.onCameraResult(fragment, key, bundle);
                return;
            case 2:
                ImageSourcePickerFragment.onGalleryResult(fragment, key, bundle);
                return;
            default:
                ImageSourcePickerFragment.onFilesResult(fragment, key, bundle);
                return;
        }
    }
}
