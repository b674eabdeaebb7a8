/*
 * Data loader with two modes chosen by kind. Kind 0 treats source as a File and reads it into a
 * ByteBuffer. Every other kind passes source through unchanged, and its data type is the source's
 * runtime class. Both modes report a local origin.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class ByteBufferLoader implements DataLoader
{
    /**
     * Selects the mode. 0 means file to ByteBuffer, and any other value means pass-through.
     */
    public final int kind;
    public final Object source;
    
    public ByteBufferLoader(final Object source, final int kind) {
        this.kind = kind;
        this.source = source;
    }
    
    private final void release() {
    }
    
    private final void prepare() {
    }
    
    private final void flush() {
    }
    
    private final void finish() {
    }
    
    @Override
    public final Class dataType() {
        switch (this.kind) {
            default: {
                return this.source.getClass();
            }
            case 0: {
                return ByteBuffer.class;
            }
        }
    }
    
    @Override
    public final void releaseResources() {
        final int kind = this.kind;
    }
    
    @Override
    public final void cancel() {
        final int kind = this.kind;
    }
    
    @Override
    public final void fetch(final FetchPriority priority, final FetchCallback callback) {
        switch (this.kind) {
            default: {
                callback.onReady(this.source);
                return;
            }
            case 0: {
                final Object source = this.source;
                try {
                    // A source that is not a File throws ClassCastException here, because only
                    // IOException is caught.
                    callback.onReady(BufferFiles.fromFile((File)source));
                }
                catch (IOException ex) {
                    // The failure is logged only when that tag is loggable,
                    // but the callback is told in every case.
                    if (Log.isLoggable("ByteBufferFileLoader", Log.DEBUG)) {
                        Log.d("ByteBufferFileLoader", "Failed to obtain ByteBuffer for file", ex);
                    }
                    callback.onFailed(ex);
                }
                return;
            }
        }
    }
    
    @Override
    public final DataOrigin getOrigin() {
        switch (this.kind) {
            default: {
                return DataOrigin.LOCAL;
            }
            case 0: {
                return DataOrigin.LOCAL;
            }
        }
    }
}
