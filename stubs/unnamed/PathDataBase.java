package unnamed;

/* Stand-in for a renamed vector-path base absent from the tree (PathDataHolder extends it). */
public abstract class PathDataBase {
}
