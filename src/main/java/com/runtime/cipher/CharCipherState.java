package com.runtime.cipher;

/** State of a keyed hidden-string decoder (EventStorage): the key and the position reached. */
public final class CharCipherState {
    public int key;
    public int index;
}
