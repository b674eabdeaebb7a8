package com.runtime.cipher;

/**
 * State of a hidden-string decoder (EventStorage). No decoding table is part of the sources, so
 * {@link #prepare} hands back the characters it is given.
 */
public final class XorCipherState {
    public int index;
    public int offset;

    public static char[] prepare(long key, char[] chars, int length) {
        return chars;
    }
}
