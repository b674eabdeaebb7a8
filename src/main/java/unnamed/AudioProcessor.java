/*
 * Contract for one processing stage: it is configured with an input format, fed buffers through
 * queueInput, drained through getOutput, and controlled through queueEndOfStream, flush and reset.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public interface AudioProcessor
{
    /**
     * Shared zero-capacity direct buffer in native byte order.
     */
    ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

    ByteBuffer getOutput();

    void queueInput(ByteBuffer byteBuffer);

    AudioFormat configure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException;

    void queueEndOfStream();

    boolean isEnded();

    void flush();

    boolean isActive();

    void reset();
}
