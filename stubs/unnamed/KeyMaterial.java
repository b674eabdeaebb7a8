package unnamed;

/* Stand-in for a renamed key-material base absent from the tree (CipherKeyWrapper builds it with the key bytes and a flag). */
public abstract class KeyMaterial {
    public final byte[] bytes;
    public final boolean flag;

    public KeyMaterial(byte[] bytes, boolean flag) {
        this.bytes = bytes;
        this.flag = flag;
    }
}
