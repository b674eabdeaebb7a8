package androidx.camera.core;

/* Stand-in for CameraX's Preview (androidx.camera is not served by the registries here): only the surface
 * provider interface that unnamed.CameraCallbackHelper implements. */
public final class Preview {
    private Preview() {
    }

    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }
}
