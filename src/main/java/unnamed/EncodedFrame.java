/*
 * An encoded media sample that owns its own copy of another sample's bytes. The constructor copies
 * the source BufferInfo with the offset reset to 0, copies exactly the described byte range into a
 * heap buffer, and creates the completion handle that close completes with null.
 */
package unnamed;

import android.media.MediaCodec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class EncodedFrame implements EncodedSample {
    public final MediaCodec.BufferInfo bufferInfo;
    public final ByteBuffer buffer;
    public final CompletionCallback handle;

    public EncodedFrame(EncodedSample from) {
        MediaCodec.BufferInfo sourceInfo = from.getBufferInfo();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, sourceInfo.size, sourceInfo.presentationTimeUs, sourceInfo.flags);
        this.bufferInfo = info;
        ByteBuffer source = from.getByteBuffer();
        MediaCodec.BufferInfo sourceRange = from.getBufferInfo();
        ((Buffer) source).position(sourceRange.offset);
        ((Buffer) source).limit(sourceRange.offset + sourceRange.size);
        ByteBuffer copy = ByteBuffer.allocate(sourceRange.size);
        // Keeps the source byte order so multi-byte reads of the copy give the same values.
        copy.order(source.order());
        copy.put(source);
        ((Buffer) copy).flip();
        this.buffer = copy;
        AtomicReference<CompletionCallback> storage = new AtomicReference<>();
        CompletionCallback handle = new CompletionCallback();
        handle.waiter = new Waiter();
        ErrorReporter reporter = handle.errorHandler = new ErrorReporter(handle);
        handle.message = CloseFutureResolver.class;
        try {
            storage.set(handle);
            handle.message = "Data closed";
        } catch (Exception e) {
            reporter.report(e);
        }
        this.handle = Objects.requireNonNull(storage.get());
    }

    @Override
    public final void close() {
        this.handle.complete((Object)null);
    }

    @Override
    public final MediaCodec.BufferInfo getBufferInfo() {
        return this.bufferInfo;
    }

    @Override
    public final boolean isKeyFrame() {
        return (this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
    }

    @Override
    public final ByteBuffer getByteBuffer() {
        return this.buffer;
    }

    @Override
    public final long getTimestampUs() {
        return this.bufferInfo.presentationTimeUs;
    }

    @Override
    public final long size() {
        return (long)this.bufferInfo.size;
    }
}
