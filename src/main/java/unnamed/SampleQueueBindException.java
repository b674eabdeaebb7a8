/*
 * IOException raised when a sample queue cannot be bound to a track group, with the MIME type
 * embedded in its message.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.IOException;

public final class SampleQueueBindException extends IOException {
    public SampleQueueBindException(@Nullable String mimeType) {
        super(ExprUtil.concat3("Unable to bind a sample queue to TrackGroup with MIME type ", mimeType, "."));
    }
}
