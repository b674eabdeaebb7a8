/*
 * Weakly references a cache value under its key, so the value can be collected and the reference
 * enqueued. The value's retain flag is copied up front so it stays readable after collection.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class ResourceRef extends WeakReference<CacheValue> {
    public final boolean retain;
    public final CacheKey key;
    public QueueNode next;

    public ResourceRef(
            CacheKey key,
            CacheValue referent,
            ReferenceQueue<? super CacheValue> queue) {
        super(referent, queue);
        Checks.c(key, "Argument must not be null");
        this.key = key;
        // The flag is read while the referent is still strongly held; a null referent throws here.
        boolean retain = referent.retain;
        next = null;
        this.retain = retain;
    }
}
