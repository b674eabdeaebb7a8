package com.cipher.common;

/** Hidden-string helper: output position and length of a decoder (NetworkErrorListener). It decodes nothing. */
public final class ArrayCipherOutput {
    public int position;
    public int length;
}
