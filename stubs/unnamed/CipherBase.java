package unnamed;

/* Stand-in for a renamed key-holding base absent from the tree (CardinalCipher builds it with a key and a flag). */
public abstract class CipherBase {
    public final byte[] key;
    public final boolean flag;

    public CipherBase(byte[] key, boolean flag) {
        this.key = key;
        this.flag = flag;
    }
}
