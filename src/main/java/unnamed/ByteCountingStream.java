/*
 * An OutputStream that discards everything written to it and adds the number of bytes to data.
 * Callers read data afterwards to learn how much would have been written.
 */
package unnamed;

import java.io.OutputStream;

public final class ByteCountingStream extends OutputStream {

    public long data;
    // every mode counts the same way
    public final int mode;

    public ByteCountingStream(int mode) {
        this.mode = mode;
    }

    @Override
    public final void write(byte[] bytes, int offset, int length) {
        // The final check catches int overflow. For example, offset 1 with length
        // Integer.MAX_VALUE wraps to a negative sum, which would otherwise pass the length test.
        if (offset >= 0 && offset <= bytes.length && length >= 0
                && offset + length <= bytes.length && offset + length >= 0) {
            data += length;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public final void write(byte[] bytes) {
        // A null array throws NullPointerException here.
        data += bytes.length;
    }

    @Override
    public final void write(int b) {
        data++;
    }
}
