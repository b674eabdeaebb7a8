package unnamed;

/* Stand-in for a renamed marker interface absent from the tree (LifecycleCloseable extends it). */
public interface ReleasableResource {
}
