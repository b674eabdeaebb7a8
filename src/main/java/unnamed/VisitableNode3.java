/*
 * Double dispatch: accept hands this node to the visitor's visit overload for VisitableNode3.
 */
package unnamed;

public final class VisitableNode3 extends VisitableNode {
   @Override
   public final void accept(NodeVisitor visitor) {
      visitor.visit(this);
   }
}
