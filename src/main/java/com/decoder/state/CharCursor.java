package com.decoder.state;

/** Position of a hidden-string decoder (EnvironmentConfiguration). */
public final class CharCursor {
    public int index;
}
