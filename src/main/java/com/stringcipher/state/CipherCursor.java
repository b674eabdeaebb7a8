package com.stringcipher.state;

/** Cursor state of a hidden-string decoder: the position reached and the length to decode. */
public final class CipherCursor {
    public int count;
    public int index;
}
