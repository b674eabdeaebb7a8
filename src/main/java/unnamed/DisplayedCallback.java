/*
 * Runs a supplied action the first time the Flutter UI is reported as displayed on the host view,
 * then unregisters itself from the view's renderer so later frames never rerun it.
 */
package unnamed;

public final class DisplayedCallback implements UiDisplayListener {
    public final FlutterHostView flutterView;
    public final Runnable onDisplayed;

    public DisplayedCallback(FlutterHostView flutterView, Runnable onDisplayed) {
        this.flutterView = flutterView;
        this.onDisplayed = onDisplayed;
    }

    @Override
    public final void onFlutterUiDisplayed() {
        this.onDisplayed.run();
        io.flutter.embedding.engine.renderer.e renderer = this.flutterView.renderer;
        // If the view has no renderer at that moment, the listener stays registered.
        if (renderer != null) {
            // One-shot listener: stop listening once the first frame was shown.
            renderer.a.removeIsDisplayingFlutterUiListener(this);
        }
    }

    @Override
    public final void onFlutterUiNoLongerDisplayed() {
    }
}
