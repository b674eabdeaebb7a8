package com.guard.cipher;

/** Hidden-string helper: read position of a decoder (profiling.tmx.ThreatMetrixProfiler). It decodes nothing. */
public final class CharCursor {
    public int position;
}
