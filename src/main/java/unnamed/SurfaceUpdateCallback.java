/*
 * Handles the outcome of one surface update. On success it sets the owning use case's source state
 * to active streaming or active non-streaming and notifies its output. On failure it logs anything
 * other than cancellation.
 */
package unnamed;

import androidx.camera.core.Logger;
import androidx.camera.core.impl.utils.futures.FutureCallback;

import java.util.concurrent.CancellationException;

public final class SurfaceUpdateCallback implements FutureCallback<Void> {

    public final VideoCaptureUseCase mOwner;
    public final CompleterFuture mExpectedFuture;
    public final boolean mStreaming;

    public SurfaceUpdateCallback(
            VideoCaptureUseCase owner,
            CompleterFuture expectedFuture,
            boolean streaming) {
        mOwner = owner;
        mExpectedFuture = expectedFuture;
        mStreaming = streaming;
    }

    @Override
    public void onSuccess(Void result) {
        if (mExpectedFuture != mOwner.surfaceUpdateFuture) {
            // A newer surface update has replaced this one.
            return;
        }
        // An inactive source stays inactive, so a late success never reactivates it.
        if (mOwner.sourceState == SourceState.INACTIVE) {
            return;
        }

        SourceState targetState = mStreaming ? SourceState.ACTIVE_STREAMING :
                SourceState.ACTIVE_NON_STREAMING;
        // The output is notified only on a real change. A repeated success with the same streaming
        // flag sends nothing.
        if (targetState != mOwner.sourceState) {
            mOwner.sourceState = targetState;
            mOwner.getOutput().onSourceStateChanged(mOwner.sourceState);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // Cancellation is expected; anything else is logged.
        if (!(t instanceof CancellationException)) {
            Logger.e("VideoCapture", "Surface update completed with unexpected exception", t);
        }
    }
}
