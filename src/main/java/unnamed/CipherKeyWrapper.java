/*
 * Key material built from raw bytes, with the superclass flag fixed to false.
 */
package unnamed;

public final class CipherKeyWrapper extends KeyMaterial
{
    public CipherKeyWrapper(final byte[] array) {
        super(array, false);
    }
}
