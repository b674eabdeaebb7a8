/*
 * Function reference bound to an ImageSourcePickerFragment. When invoked, it sends
 * OpenCameraAction to the fragment's view model rather than opening a camera itself.
 */
package com.ixrevan.sns.internal.features.presentation.common;

import com.ixrevan.sns.core.presentation.base.SNSBaseFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.FunctionReferenceBase;

public final class OpenCameraFunction extends FunctionReferenceBase implements Function0 {
    public OpenCameraFunction(ImageSourcePickerFragment fragment) {
        // The method name and signature strings identify the referenced method. The fragment
        // passed in becomes the receiver that invoke casts back.
        super(0, fragment, ImageSourcePickerFragment.class, "openCamera", "openCamera()V", 0);
    }

    @Override
    public final Object invoke() {
        SNSBaseFragment receiver = (ImageSourcePickerFragment) this.receiver;
        int flags = ImageSourcePickerFragment.FLAGS;
        ((ImageSourcePickerViewModel) receiver.getViewModel$idensic_mobile_sdk_aar_defaultRelease()).intent(OpenCameraAction.INSTANCE);
        return Unit.INSTANCE;
    }
}
