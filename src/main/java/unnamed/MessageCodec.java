/*
 * Two-way conversion between message objects and byte buffers, one method per direction.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface MessageCodec {
  ByteBuffer encodeMessage(Object obj);

  Object decodeMessage(ByteBuffer byteBuffer);
}
