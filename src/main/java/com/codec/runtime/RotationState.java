package com.codec.runtime;

/** Loop state of a hidden-string decode (position, current char, rotation); decodes nothing itself. */
public final class RotationState {
    public int index;
    public char current;
    public int rotation;
}
