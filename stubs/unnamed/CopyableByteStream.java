package unnamed;

import java.io.ByteArrayOutputStream;

/* Stand-in for a renamed byte stream absent from the tree: a ByteArrayOutputStream that copies its
 * bytes into a given array at an offset. */
public class CopyableByteStream extends ByteArrayOutputStream {
    public void copyTo(int offset, byte[] out) {
        System.arraycopy(buf, 0, out, offset, count);
    }
}
