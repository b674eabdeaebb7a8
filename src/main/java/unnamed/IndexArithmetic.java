/*
 * The index helper of LegalWebViewActivity's hidden-string decoder. No working decoder is written:
 * it hands the index back unchanged (hidden strings come out empty before it is reached).
 */
package unnamed;

public final class IndexArithmetic {

    public static int shift(int value, int width, int step, int modulus) {
        return value;
    }
}
