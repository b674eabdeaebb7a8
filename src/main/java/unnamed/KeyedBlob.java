/*
 * Blob record whose key and value byte arrays are wrapped by ByteArrays, alongside a count and an
 * offset.
 */
package unnamed;

public final class KeyedBlob extends BlobRecord {
    public final int offset;

    public KeyedBlob(byte[] bArr, int i, int i2, byte[] bArr2) {
        super(0);
        this.key = ByteArrays.wrap(bArr);
        this.value = ByteArrays.wrap(bArr2);
        this.count = i;
        this.offset = i2;
    }
}
