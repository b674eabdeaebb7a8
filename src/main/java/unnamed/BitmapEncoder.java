/*
 * Contract for encoding images: one method takes source bytes with known dimensions and writes
 * into an in-memory buffer; the other takes a String source and writes to any stream.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public interface BitmapEncoder {
    /**
     * The source width and height come with the bytes; target size, the keepExif flag and quality
     * control the output.
     */
    void encodeToBuffer(
            Context context,
            byte[] src,
            ByteArrayOutputStream out,
            int srcWidth,
            int srcHeight,
            int targetWidth,
            int targetHeight,
            boolean keepExif,
            int quality
    ) throws IOException;

    /**
     * Compared with encodeToBuffer, this method also takes a sample size, a rotation and a scale
     * mode.
     */
    void encodeToStream(
            Context context,
            String src,
            OutputStream out,
            int targetWidth,
            int targetHeight,
            int inSampleSize,
            int rotation,
            boolean keepExif,
            int quality,
            int scaleMode
    ) throws IOException;
}
