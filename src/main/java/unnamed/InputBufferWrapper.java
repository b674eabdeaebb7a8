/*
 * Holds one MediaCodec input buffer slot for a MediaEncoder. The constructor fetches the
 * ByteBuffer for the index, and the caller fills it and may set endOfStream and a presentation
 * time. Exactly one of queueBuffer or queueEmpty then hands the slot back to the codec. The shared
 * submitted flag keeps that hand-off to at most once, and completionFuture records whether
 * queueing succeeded or failed with IllegalStateException.
 */
package unnamed;

import android.media.MediaCodec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class InputBufferWrapper {
    public final int bufferIndex;
    public final MediaCodec codec;
    public final ByteBuffer buffer;
    public final CompletionCallback completionFuture;
    public final CompleterFuture errorReporter;
    public boolean endOfStream;
    public long presentationTimeUs;
    public final AtomicBoolean submitted;
    public final MediaEncoder owner;

    public InputBufferWrapper(MediaEncoder owner, MediaCodec codec, int bufferIndex) {
        this.owner = owner;
        this.submitted = new AtomicBoolean(false);
        this.presentationTimeUs = 0L;
        this.endOfStream = false;
        if (codec == null) {
            throw null;
        }
        this.codec = codec;
        // A negative index is rejected before getInputBuffer is ever called.
        ArgumentChecks.checkNonNegative(bufferIndex);
        this.bufferIndex = bufferIndex;
        this.buffer = codec.getInputBuffer(bufferIndex);
        AtomicReference ref = new AtomicReference();
        CompletionCallback cb = new CompletionCallback();
        cb.cancellationFuture = new PendingFuture();
        CompleterFuture errorReporter = new CompleterFuture(cb);
        cb.future = errorReporter;
        cb.tag = FutureAdapter.class;
        try {
            ref.set(cb);
            cb.tag = "Terminate InputBuffer";
        } catch (Exception e) {
            errorReporter.completeWithError(e);
        }

        this.errorReporter = errorReporter;
        CompletionCallback future = (CompletionCallback) ref.get();
        if (future == null) {
            throw null;
        }
        this.completionFuture = future;
    }

    public final boolean queueEmpty() {
        CompletionCallback completion = this.completionFuture;
        // getAndSet claims the slot atomically, so a second queue call from any thread returns
        // false without touching the codec.
        if (submitted.getAndSet(true)) {
            return false;
        } else {
            try {
                // Queues zero bytes at time 0 with no flags. It returns true even when the codec
                // throws, because that failure is delivered through completionFuture.
                this.codec.queueInputBuffer(this.bufferIndex, 0, 0, 0L, 0);
                completion.set(null);
            } catch (IllegalStateException ex) {
                completion.setException(ex);
            }

            return true;
        }
    }

    public final void setPresentationTime(long presentationTimeUs) {
        MediaEncoder owner = this.owner;
        // Timestamps are converted with the owner's convertTimestamp unless the owner already uses
        // the input timebase. The non-negative check below applies to the converted value.
        if (!owner.usesInputTimebase) {
            presentationTimeUs = owner.convertTimestamp(presentationTimeUs);
        }

        if (!this.submitted.get()) {
            ArgumentChecks.checkArgument(presentationTimeUs >= 0L);
            this.presentationTimeUs = presentationTimeUs;
        } else {
            com.appsflyer.internal.l.e("The buffer is submitted or canceled.");
        }

    }

    public final boolean queueBuffer() {
        CompletionCallback completion = this.completionFuture;
        Buffer buffer = this.buffer;
        if (submitted.getAndSet(true)) {
            return false;
        } else {
            try {
                // Sends the buffer position as the offset and its limit as the size. Flag 4 is
                // MediaCodec.BUFFER_FLAG_END_OF_STREAM, set when endOfStream is true.
                this.codec.queueInputBuffer(this.bufferIndex, buffer.position(), buffer.limit(), this.presentationTimeUs, this.endOfStream ? 4 : 0);
                completion.set(null);
                return true;
            } catch (IllegalStateException ex) {
                completion.setException(ex);
                return false;
            }
        }
    }
}
