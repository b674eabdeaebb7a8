package com.cipher.runtime;

/** Read position of a hidden-string decoder (MepAnalyticsImpl). */
public final class DecodeState {
    public int index;
}
