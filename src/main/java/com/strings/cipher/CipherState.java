package com.strings.cipher;

/** State of a hidden-string decoder (dms.security, DeviceEnrollRequest): position, key, previous char and rotation. */
public final class CipherState {
    public int index;
    public int key;
    public int previous;
    public int shift;
}
