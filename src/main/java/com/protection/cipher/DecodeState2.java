package com.protection.cipher;

/** Hidden-string helper: the state a decoder keeps (DeviceEnrollment). It decodes nothing. */
public final class DecodeState2 {
    public int index;
}
