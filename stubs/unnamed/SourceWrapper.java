package unnamed;

/* Stand-in for a renamed wrapper base absent from the tree: it keeps the wrapped ChunkSource. */
public abstract class SourceWrapper {
    public final ChunkSource source;

    public SourceWrapper(ChunkSource source) {
        this.source = source;
    }
}
