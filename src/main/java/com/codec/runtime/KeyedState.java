package com.codec.runtime;

import java.util.Arrays;

/** Loop state of a keyed hidden-string decode; decodes nothing itself. */
public final class KeyedState {
    public int position;
    public int offset;

    /** The source chars as the decode loop reads them: four key chars first, none when the source is empty. */
    public static char[] expand(long key, char[] source, int offset) {
        if (source == null || source.length == 0) {
            return new char[4];
        }
        return Arrays.copyOf(source, source.length);
    }
}
