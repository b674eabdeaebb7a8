/*
 * Node that passes itself to the visitor's visit method, the double-dispatch step of a visitor.
 */
package unnamed;

public final class VisitableDelegate extends VisitableNode {
    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
