/*
 * Future resolver for a torch request: attaching a completer schedules a TorchTask on the camera's
 * executor with the stored request id.
 */
package unnamed;

public final class TorchCompleter implements FutureResolver {

    public final TorchControl camera;
    public final int requestId;
    public final boolean enabled;

    public TorchCompleter(TorchControl camera, int requestId, boolean enabled) {
        this.camera = camera;
        this.requestId = requestId;
        this.enabled = enabled;
    }

    /**
     * Returns before the task runs; the string only labels the requested state, e.g. enableTorch:
     * true, and completion arrives through the completer.
     */
    @Override
    public final Object attachCompleter(CompletionCallback completer) {
        camera.executor.execute(new TorchTask(camera, completer, requestId, 1));
        return "enableTorch: " + enabled;
    }
}
