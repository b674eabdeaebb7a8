package com.guard.cipher;

/** Cursor state of a hidden-string decoder: the position reached and the char being decoded. */
public final class DecodeState {
    public int position;
    public char current;
    public int rotation;
}
