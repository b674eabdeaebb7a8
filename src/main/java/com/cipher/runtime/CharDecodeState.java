package com.cipher.runtime;

/** Hidden-string helper: the state a decoder keeps (KeyEstablishmentParameters). It decodes nothing. */
public final class CharDecodeState {
    public int index;
    public char current;
}
