/*
 * Runnable that performs one deferred action on a CameraX SurfaceRequest chosen by type: 0
 * declines the request with willNotProvideSurface, and any other value passes it to the static
 * SurfaceRequest.b.
 */
package unnamed;

import androidx.camera.core.SurfaceRequest;

public final class SurfaceRequestTask implements Runnable {
    public final int type;
    public final SurfaceRequest request;

    public SurfaceRequestTask(SurfaceRequest surfaceRequest, int i) {
        this.type = i;
        this.request = surfaceRequest;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        SurfaceRequest surfaceRequest = this.request;
        switch (i) {
            case 0:
                surfaceRequest.willNotProvideSurface();
                return;
            default:
                SurfaceRequest.b(surfaceRequest);
                return;
        }
    }
}
