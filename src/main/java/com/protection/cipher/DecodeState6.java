package com.protection.cipher;

/** State of a hidden-string decoder (EnvironmentConfigDecoder): read position, count and the last two characters. */
public final class DecodeState6 {
    public int position;
    public int count;
    public char current;
    public char previous;
}
