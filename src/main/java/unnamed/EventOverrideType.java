/*
 * Maps the wire numbers 0 and 5 to enum constants and back.
 */
package unnamed;

import android.util.SparseArray;

import androidx.annotation.Nullable;

public enum EventOverrideType {
    NOT_SET(0),
    EVENT_OVERRIDE(5);
    
    public static final SparseArray<EventOverrideType> BY_NUMBER = new SparseArray<>();
    private final int value;

    static {
        // Runs after the constants are built, so both entries are non-null.
        BY_NUMBER.put(0, NOT_SET);
        BY_NUMBER.put(5, EVENT_OVERRIDE);
    }

    private EventOverrideType(int i) {
        this.value = i;
    }

    @Nullable
    public static EventOverrideType forNumber(int i) {
        // Returns null for any unmapped number, such as 3.
        return BY_NUMBER.get(i);
    }

    public int getValue() {
        return this.value;
    }
}
