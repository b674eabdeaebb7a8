/*
 * CipherBase subclass built from a key, with the flag fixed to false.
 */
package unnamed;

public final class CardinalCipher extends CipherBase {
    public CardinalCipher(byte[] key) {
        super(key, false);
    }
}
