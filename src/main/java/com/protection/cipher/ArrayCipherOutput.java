package com.protection.cipher;

/** Cursor state of an array hidden-string decoder: the position reached and the length to decode. */
public final class ArrayCipherOutput {
    public int index;
    public int length;
}
