package com.decoder.runtime;

/** Hidden-string helper: the state a decoder keeps (ServiceProviderKeys). It decodes nothing. */
public final class CharDecodeState {
    public int index;
    public char result;
}
