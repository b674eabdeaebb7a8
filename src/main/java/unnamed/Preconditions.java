/*
 * A failed check: fail throws an IllegalStateException whose message is the prefix, the offending
 * value and the suffix.
 */
package unnamed;

public abstract class Preconditions {
    public static void fail(Object value, String prefix, String suffix) {
        throw new IllegalStateException(prefix + value + suffix);
    }
}
