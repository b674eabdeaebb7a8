package com.runtime.state;

/** Hidden-string helper: the state a decoder keeps (JoseUtil). It decodes nothing. */
public final class DecodeState5 {
    public int seed;
    public int index;
}
