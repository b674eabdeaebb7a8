package com.cipher.state;

/** Cursor state of a keyed hidden-string decoder: the position reached and the current key char. */
public final class CounterState {
    public int position;
    public int index;
    public char value;
    public char nextKey;
}
