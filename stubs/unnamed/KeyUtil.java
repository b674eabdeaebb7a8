package unnamed;

/* Stand-in for a renamed bundle-key helper absent from the tree: encodeKey turns a field number into
 * its key string in base 36, as media value classes name their bundle fields. */
public final class KeyUtil {
    private KeyUtil() {
    }

    public static String encodeKey(int field) {
        return Integer.toString(field, 36);
    }
}
