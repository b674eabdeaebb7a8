/*
 * A table of precomputed curve points stored flat, x limbs followed by y limbs for each entry, as
 * ints when kind is 0 and as longs otherwise. lookup selects an entry by touching every entry and
 * masking, while lookupAt indexes straight to it; both wrap the limbs in a point on curve.
 */
package unnamed;

public final class PrecomputedTable extends LookupTableBase {
    public final int kind;
    public CurveParams curve;
    public Object table;
    public int count;

    @Override
    public final PointBase lookup(int index) {
        switch (this.kind) {
            case 0: {
                // Each entry takes 24 ints: 12 for x, then 12 for y.
                int[] xa0 = new int[12];
                int[] ya0 = new int[12];
                int pos = 0;
                for (int i2 = 0; i2 < this.count; i2 = i2 + 1) {
                    // All bits set for the requested entry, zero for every other one.
                    int mask = (i2 ^ index) - 1 >> 31;
                    for (int i3 = 0; i3 < 12; i3 = i3 + 1) {
                        // Every entry is XORed in, but only the requested one survives the mask,
                        // e.g. with count 4 and index 2 entries 0, 1 and 3 add zero and the result
                        // is entry 2; the same work is done whatever index is asked for.
                        xa0[i3] = xa0[i3] ^ ((int[])this.table)[pos + i3] & mask;
                        ya0[i3] = ya0[i3] ^ ((int[])this.table)[pos + 12 + i3] & mask;
                    }
                    pos += 24;
                }
                IntPoint result = new IntPoint((IntCurve)this.curve, new IntFieldElement(xa0), new IntFieldElement(ya0), IntCurve.precomputed, 12);
                return result;
            }
        }
        // Entries for any nonzero kind take 18 longs, 9 for x then 9 for y; the int mask
        // sign-extends to all 64 bits when widened.
        long[] xa1 = new long[9];
        long[] ya1 = new long[9];
        int pos1 = 0;
        for (int i = 0; i < this.count; i++) {
            // All bits set for the requested entry, zero for every other one.
            long mask = (i ^ index) - 1 >> 31;
            for (int i2 = 0; i2 < 9; i2++) {
                xa1[i2] ^= ((long[])this.table)[pos1 + i2] & mask;
                ya1[i2] ^= ((long[])this.table)[pos1 + 9 + i2] & mask;
            }
            pos1 += 18;
        }
        LongPoint result1 = new LongPoint((LongCurve) this.curve, new LongFieldElement(xa1), new LongFieldElement(ya1), LongCurve.precomputed, 12);
        return result1;
    }

    @Override
    public final int getSize() {
        switch (this.kind) {
            case 0: {
                return this.count;
            }
        }
        return this.count;
    }

    @Override
    public final PointBase lookupAt(int index) {
        switch (this.kind) {
            case 0: {
                int[] xa0 = new int[12];
                int[] ya0 = new int[12];
                // index * 12 << 1 is index * 24, the start of that entry; index 3 starts at 72.
                int pos = index * 12 << 1;
                for (int i2 = 0; i2 < 12; i2 = i2 + 1) {
                    xa0[i2] = ((int[])this.table)[pos + i2];
                    ya0[i2] = ((int[])this.table)[pos + 12 + i2];
                }
                IntPoint result = new IntPoint((IntCurve)this.curve, new IntFieldElement(xa0), new IntFieldElement(ya0), IntCurve.precomputed, 12);
                return result;
            }
        }
        long[] xa1 = new long[9];
        long[] ya1 = new long[9];
        // This is index * 18, e.g. index 2 starts at 36.
        int pos1 = index * 9 << 1;
        for (int i = 0; i < 9; i++) {
            xa1[i] = ((long[])this.table)[pos1 + i];
            ya1[i] = ((long[])this.table)[pos1 + 9 + i];
        }
        LongPoint result1 = new LongPoint((LongCurve)this.curve, new LongFieldElement(xa1), new LongFieldElement(ya1), LongCurve.precomputed, 12);
        return result1;
    }

    public PrecomputedTable(int n) {
        super(0);
        this.kind = n;
    }
}
