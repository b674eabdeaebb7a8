package unnamed;

/* Stand-in for a renamed hash helper absent from the tree: combine(seed, multiplier, text) mixes a
 * string's hash into a running hash the way TokenFingerprint.computeHash expects: (seed + hash) * multiplier. */
public final class HashUtils {
    private HashUtils() {
    }

    public static int combine(int seed, int multiplier, String text) {
        return (seed + (text == null ? 0 : text.hashCode())) * multiplier;
    }
}
