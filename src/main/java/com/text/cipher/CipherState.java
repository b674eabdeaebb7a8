package com.text.cipher;

/** State of a hidden-string decoder (HeartbeatScheduler): read position, count and the last two characters. */
public final class CipherState {
    public int position;
    public int counter;
    public char current;
    public char previous;
}
