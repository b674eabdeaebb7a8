package com.obfuscation.decode;

/** Hidden-string helper: the cursor a decoder keeps (SecurityKeyBundle). It decodes nothing. */
public final class DecodeState3 {
    public int index;
    public int offset;

    public static char[] decode(long key, char[] chars, int length) {
        return chars;
    }
}
