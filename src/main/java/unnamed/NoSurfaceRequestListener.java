/*
 * Surface request callback that declines every request at once by calling willNotProvideSurface on
 * it.
 */
package unnamed;

import androidx.camera.core.SurfaceRequest;

public final class NoSurfaceRequestListener implements SurfaceRequestCallback {
    public NoSurfaceRequestListener() {
    }

    @Override
    public final void onSurfaceRequested(SurfaceRequest request) {
        request.willNotProvideSurface();
    }
}
