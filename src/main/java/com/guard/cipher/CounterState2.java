package com.guard.cipher;

/** Position of a hidden-string decoder (VdcaDev4VpnEnvConfig). */
public final class CounterState2 {
    public int index;
}
