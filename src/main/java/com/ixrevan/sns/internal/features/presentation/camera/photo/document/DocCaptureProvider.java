/*
 * No-argument function that returns the DocCaptureFragment it was built with. StoreOwnerProvider
 * calls it to obtain the ViewModelStoreOwner.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.document;

import kotlin.jvm.functions.Function0;

import unnamed.zj3;

public final class DocCaptureProvider extends zj3 implements Function0 {

    public final DocCaptureFragment fragment;

    public DocCaptureProvider(DocCaptureFragment docCaptureFragment) {
        super(0);
        this.fragment = docCaptureFragment;
    }

    @Override
    public final Object invoke() {
        return this.fragment;
    }
}
