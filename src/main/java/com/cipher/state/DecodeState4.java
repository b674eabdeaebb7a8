package com.cipher.state;

/** Hidden-string helper: the character-pair state a decoder keeps (DeviceSessionHandler). It decodes nothing. */
public final class DecodeState4 {
    public int index;
    public int position;
    public char firstChar;
    public char secondChar;
    public int firstRow;
    public int secondRow;
    public int firstColumn;
    public int secondColumn;
}
