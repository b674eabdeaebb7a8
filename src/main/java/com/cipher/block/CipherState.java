package com.cipher.block;

/**
 * State of a hidden-string block decoder (LocaleUtils): block position and halves. Only what lets the
 * callers compile: its key steps leave the keys and values as they are, it decodes nothing.
 */
public final class CipherState {
    public int position;
    public int left;
    public int right;

    public static void rotateKeys(int[] keys) {
    }

    public static int mix(int value) {
        return value;
    }
}
