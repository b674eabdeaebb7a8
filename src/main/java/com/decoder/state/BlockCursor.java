package com.decoder.state;

/** Position of a hidden-string decoder (EnvironmentConfiguration). */
public final class BlockCursor {
    public int index;
}
