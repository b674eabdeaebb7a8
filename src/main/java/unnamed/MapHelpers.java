/*
 * Keeps several values under one key of a SlotMap. A key holds one plain value until a second,
 * different value arrives; then both move into a ValueSet. Removal shrinks the set, and it drops
 * the key once nothing is left. Besides these, the class holds small argument and state checks
 * that build a message and report it.
 */
package unnamed;

/**
 * Helpers for maps whose values are either a single item or a {@link ValueSet} of items.
 */
public abstract class MapHelpers {
    /**
     * Returns true only if the value was found under the key. A ValueSet is compared by its own
     * remove, and a single value by equals.
     */
    public static final boolean removeEntry(SlotMap map, Object key, Object value) {
        Object current = map.get(key);
        if (current == null) {
            return false;
        }
        if (current instanceof ValueSet) {
            ValueSet set = (ValueSet) current;
            boolean removed = set.remove(value);
            // An empty set is never left behind, so a key only stays while it still has at least
            // one value.
            if (removed && set.isEmpty()) {
                map.remove(key);
            }
            return removed;
        }
        if (current.equals(value)) {
            map.remove(key);
            return true;
        }
        return false;
    }

    /**
     * Removes scope from every key. It walks the raw metadata in 8-slot groups rather than looking
     * keys up.
     */
    public static final void remove(SlotMap map, Object scope) {
        long[] metadata = map.hashes;
        int length = metadata.length - 2;
        if (length >= 0) {
            int i = 0;
            while (true) {
                long group = metadata[i];
                // Skip groups that hold no occupied slot
                if ((((~group) << 7) & group & -9187201950435737472L) != -9187201950435737472L) {
                    long mask = (char) 255;
                    // Every group but the last scans 8 slots, and the last scans 7. With a
                    // metadata length of 3, length is 1, so group 0 gives i2 = 8 and group 1 gives
                    // i2 = 7.
                    int i2 = 8 - ((~(i - length)) >>> 31);
                    int i3 = 0;
                    while (i3 < i2) {
                        // A control byte below 128 marks an occupied slot. Slot index is group * 8
                        // + byte position, so byte 2 of group 1 is slot 10.
                        if ((group & mask) < 128) {
                            int i4 = (i << 3) + i3;
                            Object key = map.keys[i4];
                            Object value = map.values[i4];
                            boolean isSet = value instanceof ValueSet;
                            boolean shouldRemove = false;
                            if (isSet) {
                                ValueSet set = (ValueSet) value;
                                set.remove(scope);
                                if (set.isEmpty()) {
                                    shouldRemove = true;
                                }
                            } else if (value == scope) {
                                shouldRemove = true;
                            }
                            if (shouldRemove) {
                                map.removeAt(i4);
                            }
                        }
                        group >>= 8;
                        i3++;
                    }
                    // A short scan means the last group was just handled, which ends the walk.
                    if (i2 != 8) {
                        break;
                    }
                }
                if (i == length) {
                    break;
                }
                i++;
            }
        }
    }

    /**
     * Adds value under key. If the key already holds a different instance, that value and the new
     * one are promoted into a new ValueSet. Adding the very same instance again leaves it as it
     * is.
     */
    public static final void put(SlotMap map, Object key, Object value) {
        int index = map.indexOf(key);
        boolean isNew = index < 0;
        Object oldValue = isNew ? null : map.values[index];
        if (oldValue != null) {
            if (oldValue instanceof ValueSet) {
                ((ValueSet) oldValue).add(value);
                value = oldValue;
            } else if (oldValue != value) {
                ValueSet newValueSet = new ValueSet(0, 1, null);
                newValueSet.add(oldValue);
                newValueSet.add(value);
                value = newValueSet;
            } else {
                value = oldValue;
            }
        }
        if (isNew) {
            // A negative index from indexOf is the complement of the free slot, so -4 means slot
            // 3.
            int insertAt = ~index;
            map.keys[insertAt] = key;
            map.values[insertAt] = value;
        } else {
            map.values[index] = value;
        }
    }

    /**
     * A null key is reported first. The value is only checked when the key is non-null.
     */
    public static void checkEntry(Object key, Object value) {
        if (key == null) {
            NullChecks.fail(Messages.prefixed(value, "null key in entry: null="));
        } else if (value == null) {
            NullChecks.fail(MathUtil.surround(key, "null value in entry: ", "=null"));
        }
    }

    public static void checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
    }

    /**
     * Zero is accepted, and only negative distances are reported.
     */
    public static void checkDistance(long distance) {
        if (distance < 0) {
            CameraCallbackHelper.throwIllegalArgument(TextUtils2.concatLong(distance, "distance cannot be negative but was: "));
        }
    }

    /**
     * Passes canRemove to StateChecks.check together with the message about remove() being called
     * without a prior next().
     */
    public static void checkNoRemoveCall(boolean canRemove) {
        StateChecks.check("no calls to next() since the last call to remove()", canRemove);
    }

}
