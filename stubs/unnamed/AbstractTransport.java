package unnamed;

/* Stand-in for a renamed transport base class absent from the tree (BaseTransport extends it). */
public abstract class AbstractTransport {
}
