package com.protection.cipher;

/** Cursor state of a hidden-string decoder: the position reached, the rotation and the char being decoded. */
public final class DecodeState {
    public int index;
    public int position;
    public int offset;
    public char current;
}
