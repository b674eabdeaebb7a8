package com.guard.cipher;

/** Position of a hidden-string decoder (DefaultEncryptionAdapter). */
public final class CounterState {
    public int counter;
}
