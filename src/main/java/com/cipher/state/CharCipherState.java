package com.cipher.state;

/** Hidden-string helper: the state a decoder keeps (DefaultCryptoOperations). It decodes nothing. */
public final class CharCipherState {
    public int key;
    public int index;
}
