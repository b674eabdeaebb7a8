/*
 * Immutable holder that pairs a ByteBuffer with an int offset and a long timestamp.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class BufferRecord
{
    public final ByteBuffer buffer;
    public final int offset;
    public final long timestamp;
    
    public BufferRecord(final long timestamp, final ByteBuffer buffer, final int offset) {
        this.buffer = buffer;
        this.offset = offset;
        this.timestamp = timestamp;
    }
}
