package unnamed;

/* Stand-in for a renamed result type absent from the tree (what ArgsCodecHandler.create builds). */
public interface ArgsResult {
}
