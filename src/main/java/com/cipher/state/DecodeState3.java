package com.cipher.state;

/**
 * State of a hidden-string decoder (AnalyticsStringDecoder, EncodingEngine). No decoding table is part of the
 * sources, so {@link #prepare} and {@link #decodeChars} hand back the characters they are given.
 */
public final class DecodeState3 {
    public int position;
    public int offset;
    public int index;

    public static char[] prepare(long key, char[] chars, int length) {
        return chars;
    }

    public static char[] decodeChars(long key, char[] chars, int length) {
        return chars;
    }
}
