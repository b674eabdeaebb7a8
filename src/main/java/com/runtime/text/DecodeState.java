package com.runtime.text;

/** State of a hidden-string decoder (MepLocaleActivity): position, count and characters. */
public final class DecodeState {
    public int index;
    public int count;
    public char current;
    public char previous;
}
