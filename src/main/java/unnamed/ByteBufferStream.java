/*
 * Implements MessageDigester by collecting every byte fed in, unhashed, in a growable buffer;
 * finish hands back those raw bytes, and the digest size is just the count buffered so far.
 */
package unnamed;

public final class ByteBufferStream implements MessageDigester {
    public final CopyableByteStream buffer = new CopyableByteStream();

    @Override
    public final void updateRange(int offset, int length, byte[] data) {
        try {
            this.buffer.write(data, offset, length);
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
    public final int finish(int offset, byte[] out) {
        // Copies all buffered bytes into out from offset, then empties the stream; the size
        // is read before reset, so 10 buffered bytes return 10.
        CopyableByteStream stream = this.buffer;
        int size = stream.size();
        stream.copyTo(offset, out);
        stream.reset();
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
