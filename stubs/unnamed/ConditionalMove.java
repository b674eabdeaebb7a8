package unnamed;

/* Stand-in for a renamed constant-time helper absent from the tree: copyIf copies src into dest
 * when flag is 1 and leaves dest as it is when flag is 0, without branching on flag. */
public final class ConditionalMove {
    private ConditionalMove() {
    }

    public static void copyIf(long[] dest, int flag, long[] src) {
        long mask = -(long) flag;
        for (int i = 0; i < dest.length; i++) {
            dest[i] ^= (dest[i] ^ src[i]) & mask;
        }
    }
}
