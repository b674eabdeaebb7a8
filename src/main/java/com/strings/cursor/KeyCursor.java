package com.strings.cursor;

/** Position and key of a hidden-string decoder (AuthenticatedMessage). */
public final class KeyCursor {
    public int index;
    public int key;
}
