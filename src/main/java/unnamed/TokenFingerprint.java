/*
 * Immutable bundle of tokens, a joiner character, a threshold and prefix and suffix strings. Its
 * hash comes only from the joiner, suffix and prefix.
 */
package unnamed;

import java.util.ArrayList;

public final class TokenFingerprint {
    public final ArrayList tokens;
    public final char joiner;
    public final double threshold;
    public final String prefix;
    public final String suffix;

    public TokenFingerprint(ArrayList tokens, char joiner, double threshold, String prefix, String suffix) {
        this.tokens = tokens;
        this.joiner = joiner;
        this.threshold = threshold;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    /**
     * Mixes c*31 with first through HashUtils.combine, then adds second's hashCode, so second must
     * be non-null. hashCode passes suffix as first and prefix as second, so tokens and threshold
     * never affect the hash.
     */
    public static int computeHash(char c, String first, String second) {
        int combined = HashUtils.combine(c * 31, 31, first);
        return second.hashCode() + combined;
    }

    @Override
    public final int hashCode() {
        return computeHash(this.joiner, this.suffix, this.prefix);
    }
}
