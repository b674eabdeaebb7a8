/*
 * A fixed-size, open-addressing hash table whose keys are held through WeakKeyRef objects and
 * whose slots are claimed and updated lock-free with compare-and-set. put probes downward from a
 * hashed index and returns WeakMapMarkers.REHASH once two thirds of the slots are claimed or the
 * table is frozen. rehash freezes every value by wrapping it in MarkedValue, then copies live
 * entries into a larger table sized from the owner's count. removeCleared drops values of
 * collected keys and decrements the TableHolder count.
 */
package unnamed;

import java.lang.ref.Reference;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ConcurrentIdentityMap {

    public static final AtomicIntegerFieldUpdater sizeUpdater =
            AtomicIntegerFieldUpdater.newUpdater(ConcurrentIdentityMap.class, "load$volatile");
    /**
     * Number of key slots claimed in this table; changed only through sizeUpdater and checked
     * against threshold.
     */
    private volatile int load$volatile;
    public final TableHolder owner;
    public final int capacity;
    public final int shift;
    public final int threshold;
    public final AtomicReferenceArray<WeakKeyRef> keys;
    public final AtomicReferenceArray<Object> vals;

    public ConcurrentIdentityMap(TableHolder owner, int capacity) {
        this.owner = owner;
        this.capacity = capacity;
        // Keeps the top log2(capacity) bits of the hash, so capacity must be a power of two: 16
        // gives shift 28 and indexes 0 to 15.
        shift = Integer.numberOfLeadingZeros(capacity) + 1;
        threshold = capacity * 2 / 3;
        keys = new AtomicReferenceArray<>(capacity);
        vals = new AtomicReferenceArray<>(capacity);
    }

    // Returns the previous value, or WeakMapMarkers.REHASH when the table is full or frozen.
    public final Object put(Object key, Object value, WeakKeyRef ref) {
        // Multiplicative (Fibonacci) hashing into the table
        int index = key.hashCode() * -1640531527 >>> shift;
        // Set once a load slot is reserved, so a lost race that loops back does not reserve twice.
        boolean counted = false;
        findSlot:
        while (true) {
            Reference existing = keys.get(index);
            if (existing == null) {
                // Storing null for an absent key changes nothing.
                if (value == null) {
                    return null;
                }
                if (!counted) {
                    int load;
                    do {
                        load = sizeUpdater.get(this);
                        if (load >= threshold) {
                            return WeakMapMarkers.REHASH;
                        }
                    } while (!sizeUpdater.compareAndSet(this, load, load + 1));
                    counted = true;
                }
                if (ref == null) {
                    ref = new WeakKeyRef(key, owner.queue);
                    key.hashCode();
                }
                do {
                    if (keys.compareAndSet(index, null, ref)) {
                        break findSlot;
                    }
                } while (keys.get(index) == null);
                continue;
            }
            Object existingKey = existing.get();
            if (!key.equals(existingKey)) {
                // A collected key's slot stays claimed; only its value is dropped, and probing
                // moves on.
                if (existingKey == null) {
                    removeCleared(index);
                }
                // Probing walks downward and wraps from 0 to capacity - 1.
                if (index == 0) {
                    index = capacity;
                }
                index--;
                continue;
            }
            // The key was already present, so the reserved load is given back.
            if (counted) {
                sizeUpdater.decrementAndGet(this);
            }
            break;
        }
        while (true) {
            Object old = vals.get(index);
            // A marked value means rehash froze this table; leaving the loop returns REHASH.
            if (old instanceof MarkedValue) {
                break;
            }
            do {
                if (vals.compareAndSet(index, old, value)) {
                    return old;
                }
            } while (vals.get(index) == old);
        }
        return WeakMapMarkers.REHASH;
    }

    // Freezes every value of this table and copies the live entries into a larger one.
    public final ConcurrentIdentityMap rehash() {
        retry:
        while (true) {
            TableHolder owner = this.owner;
            int size = TableHolder.countUpdater.get(owner);
            if (size < 4) {
                size = 4;
            }
            // Example: a count of 10 gives highestOneBit 8, so 32 slots with threshold 21; counts
            // below 4 still give 16 slots.
            int newCapacity = Integer.highestOneBit(size) * 4;
            ConcurrentIdentityMap next = new ConcurrentIdentityMap(owner, newCapacity);
            for (int index = 0; index < capacity; index++) {
                WeakKeyRef ref = keys.get(index);
                Object key;
                if (ref != null) {
                    key = ref.get();
                } else {
                    key = null;
                }
                if (ref != null && key == null) {
                    removeCleared(index);
                }
                Object value;
                freeze:
                while (true) {
                    value = vals.get(index);
                    // Already frozen, by an earlier retry pass or another thread; unwrap it.
                    if (value instanceof MarkedValue) {
                        value = ((MarkedValue) value).value;
                        break;
                    }
                    // Shared markers for null and TRUE avoid allocating a wrapper for those
                    // values.
                    MarkedValue marked = value == null ? WeakMapMarkers.MARKED_NULL
                            : value.equals(Boolean.TRUE) ? WeakMapMarkers.MARKED_TRUE : new MarkedValue(value);
                    do {
                        if (vals.compareAndSet(index, value, marked)) {
                            break freeze;
                        }
                    } while (vals.get(index) == value);
                }
                // Reuses the existing WeakKeyRef; if the new table fills, the whole copy restarts
                // with a freshly read count.
                if (key != null && value != null && next.put(key, value, ref) == WeakMapMarkers.REHASH) {
                    continue retry;
                }
            }
            return next;
        }
    }

    // Drops the value of a slot whose key has been collected.
    public final void removeCleared(int index) {
        while (true) {
            Object value = vals.get(index);
            // Frozen values are left for rehash, which skips entries whose key is gone.
            if (value == null || value instanceof MarkedValue) {
                return;
            }
            do {
                if (vals.compareAndSet(index, value, null)) {
                    TableHolder.countUpdater.decrementAndGet(owner);
                    return;
                }
            } while (vals.get(index) == value);
        }
    }
}
