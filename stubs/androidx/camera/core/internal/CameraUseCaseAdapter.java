package androidx.camera.core.internal;

import androidx.camera.core.SurfaceRequest;

/* Stand-in for CameraX's CameraUseCaseAdapter (androidx.camera is not served by the registries here): only the
 * surface-request handler that unnamed.CameraCallbackHelper forwards to. No camera runs here, so no surface is
 * provided. */
public final class CameraUseCaseAdapter {
    private CameraUseCaseAdapter() {
    }

    public static void a(SurfaceRequest request) {
    }
}
