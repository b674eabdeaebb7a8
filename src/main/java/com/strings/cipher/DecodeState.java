package com.strings.cipher;

/** State of a hidden-string decoder (SupportedLocale): position, current character and rotation. */
public final class DecodeState {
    public int index;
    public int current;
    public int shift;
}
