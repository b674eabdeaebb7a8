/*
 * Listens for device orientation events and forwards only real display rotation changes. On each
 * event it reads the window manager and display holder from the shared OrientationState. It
 * compares the default display's rotation with the state's lastRotation, records the new value,
 * and posts a PostedTask with code 16 through the preview's c after 250 ms.
 */
package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.journeyapps.barcodescanner.CameraPreview;

public final class RotationListener2 extends OrientationEventListener {
    public final OrientationState state;

    public RotationListener2(final OrientationState state, final Context context) {
        // The rate 3 is handed unchanged to the OrientationEventListener constructor.
        super(context, 3);
        this.state = state;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        WindowManager windowManager = (WindowManager) state.windowManager;
        DisplayHolder displayHolder = (DisplayHolder) state.displayHolder;
        // Events that arrive before both objects are set in the shared state are dropped.
        if (windowManager == null || displayHolder == null) {
            return;
        }

        int rotation = windowManager.getDefaultDisplay().getRotation();
        if (rotation != state.lastRotation) {
            state.lastRotation = rotation;
            // Only a real change of the display rotation is forwarded to the preview
            ((CameraPreview) displayHolder.owner).c.postDelayed(new PostedTask(displayHolder, 16), 250L);
        }
    }
}
