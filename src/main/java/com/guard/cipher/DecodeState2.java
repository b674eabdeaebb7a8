package com.guard.cipher;

/** Position of a hidden-string decoder (OkHttpUtil, DefaultEncryptionAdapter): position and current key char. */
public final class DecodeState2 {
    public int index;
    public char value;
}
