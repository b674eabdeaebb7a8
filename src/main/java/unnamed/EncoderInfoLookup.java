/*
 * Finds the MediaCodecInfo of an encoder for a MIME type and caches up to ten results in a shared
 * LruCache. On a miss it creates a real encoder, reads its info, caches that info and releases the
 * encoder on every path.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.util.LruCache;

import java.io.IOException;

public abstract class EncoderInfoLookup {
    public static final LruCache encoderInfoCache = new LruCache(10);

    public static MediaCodecInfo findEncoderInfo(String codecMime) throws EncoderLookupException {
        LruCache cache = encoderInfoCache;
        MediaCodecInfo cached;
        // The lock covers only the cache calls, so two threads that miss at once may both create
        // encoders; the later put simply replaces the earlier entry.
        synchronized (cache) {
            cached = (MediaCodecInfo) cache.get(codecMime);
        }
        if (cached != null) {
            return cached;
        }
        MediaCodec codec = null;
        MediaCodecInfo info;
        try {
            try {
                codec = MediaCodec.createEncoderByType(codecMime);
            } catch (IOException | IllegalArgumentException e) {
                throw new EncoderLookupException(e);
            }
            info = codec.getCodecInfo();
            synchronized (cache) {
                cache.put(codecMime, info);
            }
        } catch (Throwable t) {
            // Release the encoder before passing the failure on.
            if (codec != null) {
                codec.release();
            }
            throw t;
        }
        codec.release();
        return info;
    }
}
