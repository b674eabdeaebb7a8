/*
 * Implements MessageDigester by collecting every byte fed in, unhashed, in a growable buffer;
 * finish hands back those raw bytes, and the digest size is just the count buffered so far.
 */
package unnamed;

public final class ByteBufferStream implements MessageDigester {
    public final CopyableByteStream buffer = new CopyableByteStream();

    @Override
    public final void updateRange(int i, int i2, byte[] data) {
        try {
            this.buffer.write(data, i, i2);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final void updateByte(byte data) {
        try {
            this.buffer.write(data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final int finish(int i, byte[] buffer) {
        // Copies all buffered bytes into buffer from offset i, then empties the stream; the size
        // is read before reset, so 10 buffered bytes return 10.
        CopyableByteStream buffer2 = this.buffer;
        int size = buffer2.size();
        buffer2.copyTo(i, buffer);
        buffer2.reset();
        return size;
    }

    @Override
    public final String getAlgorithmName() {
        return "NULL";
    }

    @Override
    public final void reset() {
        this.buffer.reset();
    }

    @Override
    public final int getDigestSize() {
        return this.buffer.size();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
