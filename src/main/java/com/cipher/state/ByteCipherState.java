package com.cipher.state;

/** Hidden-string helper: the state a decoder keeps (DefaultCryptoOperations). It decodes nothing. */
public final class ByteCipherState {
    public int length;
    public int index;
}
