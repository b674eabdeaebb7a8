package com.runtime.strings;

/** Position and current key char of a hidden-string decoder (KeystoreEncryption). */
public final class DecodeCounter {
    public int index;
    public char current;
}
