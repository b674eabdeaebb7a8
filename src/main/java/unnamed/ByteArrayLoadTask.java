/*
 * Loadable that reads its whole data source into memory. It grows a byte buffer in 16384-byte
 * steps until the source reports -1 or the task is canceled, then keeps a trimmed copy as result.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public final class ByteArrayLoadTask extends Loadable {
    public byte[] buffer;
    /**
     * Volatile so that a cancel from another thread is seen by the load loop at its next check.
     */
    public volatile boolean canceled;
    public byte[] result;

    @Override // unnamed.Loadable
    public final void cancel() {
        this.canceled = true;
    }

    @Override // unnamed.Loadable
    public final void load() throws UnsupportedEncodingException, LoaderException, SyncException {
        try {
            this.dataSource.open(this.dataSpec);
            int bytesRead = 0;
            int total = 0;
            while (bytesRead != -1 && !this.canceled) {
                // buffer is dereferenced here, so it must be set before load is called. Example:
                // an empty buffer first grows to 16384, and a read of 1000 makes total 1000. Since
                // 16384 < 17384, it grows to 32768 before the next read.
                byte[] current = this.buffer;
                if (current.length < total + 16384) {
                    this.buffer = Arrays.copyOf(current, current.length + 16384);
                }
                bytesRead = this.dataSource.read(this.buffer, total, 16384);
                if (bytesRead != -1) {
                    total += bytesRead;
                }
            }
            // A canceled load leaves result unset, even if all the data was already read.
            if (!this.canceled) {
                this.result = Arrays.copyOf(this.buffer, total);
            }
        } finally {
            // Runs on success, cancel and exception alike, so the source is always closed once
            // open has been attempted.
            Util.closeQuietly(this.dataSource);
        }
    }

    public ByteArrayLoadTask(DataSpec dataSpec, DataSource dataSource, int type, ErrorFormat errorFormat, int reason, Object data, long startTime, long endTime) {
        super(dataSpec, dataSource, type, errorFormat, reason, data, startTime, endTime);
    }
}
