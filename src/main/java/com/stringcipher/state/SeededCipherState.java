package com.stringcipher.state;

/** Cursor state of a seeded hidden-string decoder: the seed and the position reached. */
public final class SeededCipherState {
    public int seed;
    public int index;
}
