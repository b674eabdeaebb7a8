package com.support.cipher;

/** Read position of a hidden-string decoder (MepAnalyticsEngine). */
public final class CharCursor {
    public int position;
}
