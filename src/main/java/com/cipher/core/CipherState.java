package com.cipher.core;

/** Hidden-string helper: the block state a decoder keeps (GoogleIntegrityService). It decodes nothing. */
public final class CipherState {
    public int index;
    public int left;
    public int right;

    public static void reverseKeys(int[] keys) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static int round(int value) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
