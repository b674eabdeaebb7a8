package com.cipher.state;

/** Position of a hidden-string decoder (AMClaimSet). */
public final class DecodeState2 {
    public int position;
}
