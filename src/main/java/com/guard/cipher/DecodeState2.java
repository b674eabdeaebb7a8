package com.guard.cipher;

/** Position of a hidden-string decoder (OkHttpUtil). */
public final class DecodeState2 {
    public int index;
}
