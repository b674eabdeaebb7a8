package unnamed;

/* Stand-in for a renamed digest interface absent from the tree (BouncyCastle's Digest under another
 * name): the members ByteBufferStream implements. */
public interface MessageDigester {
    void updateRange(int offset, int length, byte[] data);

    void updateByte(byte data);

    int finish(int offset, byte[] out);

    String getAlgorithmName();

    void reset();

    int getDigestSize();
}
