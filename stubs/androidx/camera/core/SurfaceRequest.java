package androidx.camera.core;

/* Stand-in for CameraX's SurfaceRequest (androidx.camera is not served by the registries here): the type that
 * Preview.SurfaceProvider receives; no camera runs here, so none is ever made. */
public final class SurfaceRequest {
    private SurfaceRequest() {
    }
}
