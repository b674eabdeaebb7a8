/*
 * HashMap filled at construction with sixteen KeyedValue constants, each stored under its own key
 * field, so looking up a key returns its constant.
 */
package unnamed;

import java.util.HashMap;

/**
 * Being a plain HashMap, it stays mutable after construction.
 */
public final class KeyedValueMap extends HashMap {
    /**
     * Entries are put in declaration order; if two constants shared a key, the later put would
     * replace the earlier one and the map would hold fewer than sixteen entries.
     */
    public KeyedValueMap() {
        KeyedValue first = KeyedValue.FIRST;
        this.put(first.key, first);
        KeyedValue second = KeyedValue.SECOND;
        this.put(second.key, second);
        KeyedValue third = KeyedValue.THIRD;
        this.put(third.key, third);
        KeyedValue fourth = KeyedValue.FOURTH;
        this.put(fourth.key, fourth);
        KeyedValue fifth = KeyedValue.FIFTH;
        this.put(fifth.key, fifth);
        KeyedValue sixth = KeyedValue.SIXTH;
        this.put(sixth.key, sixth);
        KeyedValue seventh = KeyedValue.SEVENTH;
        this.put(seventh.key, seventh);
        KeyedValue eighth = KeyedValue.EIGHTH;
        this.put(eighth.key, eighth);
        KeyedValue ninth = KeyedValue.NINTH;
        this.put(ninth.key, ninth);
        KeyedValue tenth = KeyedValue.TENTH;
        this.put(tenth.key, tenth);
        KeyedValue eleventh = KeyedValue.ELEVENTH;
        this.put(eleventh.key, eleventh);
        KeyedValue twelfth = KeyedValue.TWELFTH;
        this.put(twelfth.key, twelfth);
        KeyedValue thirteenth = KeyedValue.THIRTEENTH;
        this.put(thirteenth.key, thirteenth);
        KeyedValue fourteenth = KeyedValue.FOURTEENTH;
        this.put(fourteenth.key, fourteenth);
        KeyedValue fifteenth = KeyedValue.FIFTEENTH;
        this.put(fifteenth.key, fifteenth);
        KeyedValue sixteenth = KeyedValue.SIXTEENTH;
        this.put(sixteenth.key, sixteenth);
    }
}
