/*
 * Abstract destination for bytes that takes either a slice of a byte array or a whole ByteBuffer.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class ByteSink {
    public abstract void writeBytes(int offset, int length, byte[] value) throws IOException;

    public abstract void writeBuffer(ByteBuffer buffer) throws IOException;
}
