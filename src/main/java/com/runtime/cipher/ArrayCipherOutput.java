package com.runtime.cipher;

/** Hidden-string helper: output position and length of a decoder (IntegrityNonceHandler). It decodes nothing. */
public final class ArrayCipherOutput {
    public int index;
    public int length;
}
