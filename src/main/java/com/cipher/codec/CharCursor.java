package com.cipher.codec;

/** Hidden-string helper: read position of a decoder (SecureStorageFactory). It decodes nothing. */
public final class CharCursor {
    public int position;
}
