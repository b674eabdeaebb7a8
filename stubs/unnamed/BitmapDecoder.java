package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/* Stand-in for a renamed bitmap decoder absent from the tree (CameraCallbackHelper.decodeBitmap calls it):
 * decodes the first length bytes with BitmapFactory. */
public final class BitmapDecoder {
    private BitmapDecoder() {
    }

    public static Bitmap decode(int length, byte[] data) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, length);
        if (bitmap == null) {
            throw new ImageFormatException("not a decodable image");
        }
        return bitmap;
    }
}
