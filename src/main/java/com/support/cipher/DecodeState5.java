package com.support.cipher;

/** State of a hidden-string decoder (BaseService): key and position. */
public final class DecodeState5 {
    public int key;
    public int index;
}
