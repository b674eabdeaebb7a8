package unnamed;

/* Stand-in for a renamed result type absent from the tree (what a ByteBufferReader returns). */
public interface ReadResult {
}
