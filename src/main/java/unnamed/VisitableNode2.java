/*
 * Node with a mutable label that hands itself to the visitor's visit overload for this type.
 */
package unnamed;

public final class VisitableNode2 extends VisitableNode {
    public String label;
    @Override
    public final void accept(final NodeVisitor nodeVisitor) {
        nodeVisitor.visit(this);
    }


}
