package com.text.decoder;

/**
 * State of a hidden-string decoder (AnalyticsParamSanitizer). No decoding table is part of the
 * sources, so {@link #decode} hands back the characters it is given.
 */
public final class CharDecoder {
    public int position;
    public int offset;

    public static char[] decode(long key, char[] chars, int length) {
        return chars;
    }
}
