package com.base.encoding;

/** Hidden-string helper: the cursor a decoder keeps (Jwk). It decodes nothing. */
public final class CharDecoder {
    public int position;
    public int index;

    public static char[] decode(long key, char[] chars, int length) {
        return chars;
    }
}
