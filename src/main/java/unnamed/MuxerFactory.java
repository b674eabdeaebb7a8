/*
 * Creates a MediaMuxer that writes to the configured file in the given output format, and stores
 * that file's Uri on the handle's recorder.
 */
package unnamed;

import android.media.MediaMuxer;
import android.net.Uri;

import androidx.camera.core.Logger;

import java.io.File;
import java.io.IOException;

public final class MuxerFactory {
    public final FileOutputConfig outputOptions;

    public MuxerFactory(FileOutputConfig config) {
        this.outputOptions = config;
    }

    public final MediaMuxer createMuxer(int i, RecordingHandle handle) throws IOException {
        Uri uri = Uri.EMPTY;
        FileOutputConfig config = this.outputOptions;
        if (!(config instanceof FileOutputConfig)) {
            CameraCallbackHelper.throwAssertion("Invalid output options type: ".concat(config.getClass().getSimpleName()));
            return null;
        }
        File file = config.options.file;
        File parentFile = file.getParentFile();
        // Warns when the parent is missing, exists but is not a directory, or could not be
        // created; the muxer is still attempted afterwards.
        if (parentFile == null ? true : parentFile.exists() ? !parentFile.isDirectory() : !parentFile.mkdirs()) {
            Logger.w("Recorder", "Failed to create folder for " + file.getAbsolutePath());
        }
        // MediaMuxer throws IOException when the path cannot be opened, and that exception
        // propagates to the caller.
        MediaMuxer mediaMuxer = new MediaMuxer(file.getAbsolutePath(), i);
        Uri fromFile = Uri.fromFile(file);
        ((RecordingSession) handle.recorder).outputUri = fromFile;
        return mediaMuxer;
    }
}
