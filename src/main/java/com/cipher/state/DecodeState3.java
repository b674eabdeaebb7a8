package com.cipher.state;

/**
 * State of a hidden-string decoder (AnalyticsStringDecoder). No decoding table is part of the
 * sources, so {@link #prepare} hands back the characters it is given.
 */
public final class DecodeState3 {
    public int position;
    public int offset;

    public static char[] prepare(long key, char[] chars, int length) {
        return chars;
    }
}
