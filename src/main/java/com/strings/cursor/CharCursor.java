package com.strings.cursor;

/** Position of a hidden-string decoder (AuthenticatedMessage). */
public final class CharCursor {
    public int index;
    public int length;
}
