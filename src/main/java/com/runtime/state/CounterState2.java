package com.runtime.state;

/** Position reached by a hidden-string decoder (EnvironmentResolver). */
public final class CounterState2 {
    public int index;
}
