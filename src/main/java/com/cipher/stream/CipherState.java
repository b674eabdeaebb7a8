package com.cipher.stream;

/** Position and current key char of a hidden-string decoder (DefaultCryptoClient, KeyBundle). */
public final class CipherState {
    public int index;
    public char value;
}
