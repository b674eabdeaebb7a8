/*
 * Single-method contract that reads a ByteBuffer and returns a ReadResult.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface ByteBufferReader {
    ReadResult read(ByteBuffer byteBuffer);
}
