package unnamed;

/* Stand-in for a renamed visitor interface absent from the tree: visits a node. */
public interface NodeVisitor {
    void visit(VisitableNode node);
}
