/*
 * Function reference bound to an ImageSourcePickerFragment. When invoked, it starts the fragment's
 * picker handler, passing the current time in milliseconds as a decimal string.
 */
package com.ixrevan.sns.internal.features.presentation.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.ixrevan.sns.internal.core.presentation.android.SNSAndroidPickerHandler;

import unnamed.FunctionReferenceBase;

public final class OpenGalleryFunction extends FunctionReferenceBase implements Function0 {
    public OpenGalleryFunction(ImageSourcePickerFragment fragment) {
        super(0, fragment, ImageSourcePickerFragment.class, "openGallery", "openGallery()V", 0);
    }

    @Override
    public final Object invoke() {
        ImageSourcePickerFragment fragment = (ImageSourcePickerFragment) this.receiver;
        int flags = ImageSourcePickerFragment.FLAGS;
        SNSAndroidPickerHandler sNSAndroidPickerHandler = fragment.pickerHandler;
        // Nothing happens when the fragment has no picker handler. When launch returns false, the
        // only further step is a view model lookup. Each launch gets a fresh time string.
        if (sNSAndroidPickerHandler != null && !sNSAndroidPickerHandler.launch(String.valueOf(System.currentTimeMillis()))) {
            fragment.getViewModel$idensic_mobile_sdk_aar_defaultRelease();
        }
        return Unit.INSTANCE;
    }
}
