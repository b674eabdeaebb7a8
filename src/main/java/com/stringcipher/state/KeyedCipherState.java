package com.stringcipher.state;

/** Cursor state of a keyed hidden-string decoder: the position reached and the current key char. */
public final class KeyedCipherState {
    public int index;
    public char current;
}
