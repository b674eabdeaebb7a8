package com.stringcipher.state;

/** Cursor state of a keyed hidden-string decoder: the key and the position reached. */
public final class KeyedCipherCursor {
    public int key;
    public int index;
}
