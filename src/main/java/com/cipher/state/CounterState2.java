package com.cipher.state;

/** Position of a hidden-string decoder (environments). */
public final class CounterState2 {
    public int index;
}
