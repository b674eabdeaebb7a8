/*
 * Declares the block-cipher operations as abstract, so subclasses must supply initialization,
 * single-block and chunk processing, block size, name and reset. The constructor passes the given
 * byte array and false to CipherBase.
 */
package unnamed;

public abstract class BlockCipherAdapter extends CipherBase {
    public BlockCipherAdapter(byte[] bArr) {
        super(bArr, false);
    }

    @Override
    public abstract int processBlock(byte[] bArr, int i, byte[] bArr2, int i2) throws DataLengthException, IllegalStateException;

    @Override
    public abstract void init(boolean z, CipherParameters cipherParameters) throws IllegalArgumentException;

    @Override
    public abstract int getBlockSize();

    @Override
    public abstract int getAlgorithmName();

    @Override
    public abstract int processChunk(byte[] bArr, int i, int i2, byte[] bArr2, int i3) throws DataLengthException, IllegalStateException;

    @Override
    public abstract void reset();
}
