package unnamed;

import java.io.IOException;

/* Stand-in for a renamed exception absent from the tree: CameraCallbackHelper.decodeBitmap's failure. */
public class ImageDecodeException extends IOException {
    public ImageDecodeException(String message, Throwable cause) {
        super(message, cause);
    }

    public ImageDecodeException(Throwable cause) {
        super(cause);
    }
}
