/*
 * Passes reads through to the wrapped source, so that failures can be inspected on the
 * ExceptionCatchingBody afterwards.
 */
package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;

// A forwarding source that stores a read failure on its owner before rethrowing it.
public final class ErrorRecordingSource extends ForwardingSource {

    public final ExceptionCatchingBody owner;

    public ErrorRecordingSource(ExceptionCatchingBody owner, BufferedSource source) {
        super(source);
        this.owner = owner;
    }

    @Override
    public final long read(Buffer buffer, long j) throws IOException {
        try {
            // Successful reads, including -1 at the end of the stream, pass through unchanged.
            return super.read(buffer, j);
        } catch (IOException e) {
            // Only the latest failure is kept, because each new failure overwrites the field.
            owner.thrownException = e;
            throw e;
        }
    }
}
