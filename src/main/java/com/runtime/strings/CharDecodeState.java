package com.runtime.strings;

/** Position of a hidden-string decoder (KeystoreEncryption). */
public final class CharDecodeState {
    public int index;
}
