/*
 * Wraps a camera2 CaptureFailure in CameraX's CameraCaptureFailure, keeping the reason in the base
 * class and returning the raw platform object from getCaptureFailure.
 */
package unnamed;

import android.hardware.camera2.CaptureFailure;

import androidx.camera.core.impl.CameraCaptureFailure;

public final class CaptureFailureAdapter extends CameraCaptureFailure {
    public final CaptureFailure captureFailure;

    public CaptureFailureAdapter(Reason reason, CaptureFailure captureFailure) {
        super(reason);
        this.captureFailure = captureFailure;
    }

    @Override
    public final Object getCaptureFailure() {
        return captureFailure;
    }
}
