package unnamed;

import java.io.IOException;

/* Stand-in for a renamed exception absent from the tree: image data that BitmapDecoder cannot decode. */
public class ImageFormatException extends IOException {
    public ImageFormatException(String message) {
        super(message);
    }
}
