package com.support.cipher;

/** State of a hidden-string decoder (MepAnalyticsEngine): position, current character and rotation. */
public final class DecodeState {
    public int index;
    public char current;
    public int shift;
}
