package unnamed;

/* Stand-in for a renamed constants holder absent from the tree: BASE is the neutral precomputed
 * group element of the 10-limb field arithmetic (y+x = 1, y-x = 1, 2dxy = 0), which a new
 * FieldElementTriple copies. */
public final class TripleDefaults {
    public static final FieldElementTriple BASE = new FieldElementTriple(
            new long[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            new long[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            new long[10]);

    private TripleDefaults() {
    }
}
