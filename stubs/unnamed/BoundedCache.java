package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/* Stand-in for a renamed size-bounded cache absent from the tree: keeps up to maxSize entries in
 * access order; an evicted or replaced value is handed to release(value, key) (RecyclePool returns
 * its holders to their pool there). */
public abstract class BoundedCache {
    public final long maxSize;
    private final LinkedHashMap entries = new LinkedHashMap(16, 0.75f, true);

    public BoundedCache(long maxSize) {
        this.maxSize = maxSize;
    }

    public abstract void release(Object value, Object extra);

    public synchronized Object get(Object key) {
        return entries.get(key);
    }

    public synchronized void put(Object key, Object value) {
        Object old = entries.put(key, value);
        if (old != null && old != value) {
            release(old, key);
        }
        while (entries.size() > maxSize) {
            Map.Entry eldest = (Map.Entry) entries.entrySet().iterator().next();
            entries.remove(eldest.getKey());
            release(eldest.getValue(), eldest.getKey());
        }
    }
}
