/*
 * Source wrapper that adds a mutable bytes field to a ChunkSource.
 */
package unnamed;

public final class ByteChunkSource extends SourceWrapper {

    public byte[] bytes;

    public ByteChunkSource(ChunkSource source) {
        super(source);
    }

}
