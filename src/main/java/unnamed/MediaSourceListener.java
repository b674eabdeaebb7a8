/*
 * Callbacks that receive a media extractor or a metadata retriever, together with a
 * caller-supplied context object.
 */
package unnamed;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public interface MediaSourceListener {
    void onExtractorReady(MediaExtractor mediaExtractor, Object context) throws IOException;

    void onMetadataRetrieved(MediaMetadataRetriever mediaMetadataRetriever, Object context);
}
