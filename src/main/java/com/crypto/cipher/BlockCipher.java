package com.crypto.cipher;

/** Hidden-string helper: the block state and round helpers a decoder calls (DeviceRegistrar). It decodes nothing. */
public final class BlockCipher {
    public int index;
    public int left;
    public int right;

    public static void reverse(int[] key) {
    }

    public static int substitute(int value) {
        return value;
    }
}
