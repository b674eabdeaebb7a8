package com.decoder.state;

/** State of a hidden-string decoder (EncodeDecodeUtil, StorageProvider): positions and characters. */
public final class DecodeState {
    public int index;
    public int length;
    public int position;
    public int count;
    public char currentChar;
    public char previousChar;
}
