package unnamed;

/* Stand-in for a renamed data source interface absent from the tree (what SourceWrapper wraps). */
public interface ChunkSource {
}
