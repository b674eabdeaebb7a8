package com.text.cipher;

/** State of a keyed hidden-string decoder (HeartbeatScheduler): the key and the position reached. */
public final class KeyStreamState {
    public int key;
    public int index;
}
