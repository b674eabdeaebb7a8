package com.support.cipher;

/** State of a hidden-string decoder (BaseService): the character pair and its table positions. */
public final class DecodeState4 {
    public int index;
    public char firstChar;
    public char secondChar;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
}
