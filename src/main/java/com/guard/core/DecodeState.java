package com.guard.core;

/**
 * Hidden-string helper: the position a decoder keeps (the in-app core's RootDetector). Only what lets
 * its caller compile; it decodes nothing.
 */
public final class DecodeState {
    public int index;
}
