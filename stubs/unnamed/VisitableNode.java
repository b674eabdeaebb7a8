package unnamed;

/* Stand-in for a renamed visitable node base absent from the tree: a node accepts a NodeVisitor. */
public abstract class VisitableNode {
    public abstract void accept(NodeVisitor visitor);
}
