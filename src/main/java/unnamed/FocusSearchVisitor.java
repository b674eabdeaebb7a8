/*
 * Visitor run on each FocusTargetNode during a focus search. It skips the node the search started
 * from, checks that the visited node is attached, then walks from it through modifier chains and
 * up through layout nodes looking for a FocusTargetNode. Only if that walk finds one does the
 * visited node's custom focus search for focusDirection decide whether focus is requested,
 * redirected or cancelled. A cancel is recorded in the shared isCancelled holder, which whoever
 * created this visitor can read after the visit.
 */
package unnamed;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusTargetNode;
import androidx.compose.ui.node.LayoutNode;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class FocusSearchVisitor extends LambdaBase implements Function1 {
    /**
     * Starting node of the search; visiting it returns false at once.
     */
    final FocusTargetNode source;
    final int focusDirection;
    /**
     * Holder shared with the caller. It is set to true only on a cancel outcome and is never reset
     * here.
     */
    final BooleanRef isCancelled;

    public FocusSearchVisitor(FocusTargetNode source, int focusDirection, BooleanRef isCancelled) {
        super(1);
        this.source = source;
        this.focusDirection = focusDirection;
        this.isCancelled = isCancelled;
    }

    @NotNull
    public final Boolean invoke(@NotNull FocusTargetNode it) {
        if (it == source) {
            return false;
        }
        // An unattached node is reported through l.e with the message shown and yields null
        // instead of a Boolean.
        if (!it.j().I()) {
            com.appsflyer.internal.l.e("visitAncestors called on an unattached node");
            return null;
        }
        Modifier.Node currentSource = it.j().F();
        LayoutNode nearestLayout = NodeUtils.requireLayoutNode(it);
        Modifier.Node foundNode;
        out:
        while (true) {
            // Running out of layouts leaves foundNode null, which ends the search below with the
            // root message.
            if (nearestLayout == null) {
                foundNode = null;
                break;
            }
            // A layout's nodes are scanned only when the head of its chain has bit 1024 set in
            // y(); otherwise the walk moves straight on to the next layout.
            if ((nearestLayout.A().head.y() & 1024) != 0) {
                for (; currentSource != null; currentSource = currentSource.F()) {
                    if ((currentSource.D() & 1024) != 0) {
                        Modifier.Node node = currentSource;
                        NodeVector nodeVector = null;
                        // Each node is tested, then replaced by the next entry popped from
                        // nodeVector, so stacked nodes are searched until the stack is empty. The
                        // first FocusTargetNode found ends both loops through the out label.
                        while (node != null) {
                            if (node instanceof FocusTargetNode) {
                                foundNode = node;
                                break out;
                            }
                            if ((node.D() & 1024) != 0 && node instanceof NodeMarker) {
                                int childNodes = 0;
                                for (Modifier.Node delegateNode = ((NodeMarker) node).getDelegate(); delegateNode != null; delegateNode = delegateNode.z()) {
                                    if ((delegateNode.D() & 1024) != 0) {
                                        childNodes++;
                                        if (childNodes == 1) {
                                            node = delegateNode;
                                        } else {
                                            if (nodeVector == null) {
                                                nodeVector = new NodeVector(new Modifier.Node[16]);
                                            }
                                            if (node != null) {
                                                nodeVector.add(node);
                                                node = null;
                                            }
                                            nodeVector.add(delegateNode);
                                        }
                                    }
                                }
                                if (childNodes == 1) {
                                    continue;
                                }
                            }
                            node = NodeUtils.pop(nodeVector);
                        }
                    }
                }
            }
            // Moves to the layout returned by C() and restarts at the tail of its chain. If either
            // is absent, currentSource becomes null, and the next pass ends the search once
            // nearestLayout is null.
            nearestLayout = nearestLayout.C();
            if (nearestLayout != null) {
                NodeChain nodeChain = nearestLayout.A();
                if (nodeChain != null) {
                    currentSource = nodeChain.tail();
                    continue;
                }
            }
            currentSource = null;
        }
        if (foundNode == null) {
            com.appsflyer.internal.l.e("Focus search landed at the root.");
            return null;
        }
        FocusTargetNode requestedFocusDestination = it;
        // The custom search runs on the visited node, not on the node found above; foundNode only
        // decides whether it runs.
        FocusSearchResult searchState = FocusTraversal.customFocusSearch(requestedFocusDestination, focusDirection);
        switch (searchState) {
            case None:
                // None means no custom rule applied, so the result is whatever requestFocus
                // returns for this node.
                return FocusTraversal.requestFocus(requestedFocusDestination);
            case Redirected:
                return true;
            // Both cancel outcomes set the flag and still return true, so the caller must read
            // isCancelled to tell them apart from a redirect.
            case RedirectCancelled:
            case Cancelled:
                isCancelled.element = true;
                return true;
            default:
                Errors.noWhenBranchMatched();
                return null;
        }
    }

    /**
     * Erased Function1 entry point. An argument that is not a FocusTargetNode fails the cast.
     */
    @Override
    public Object invoke(Object o) {
        return invoke((FocusTargetNode) o);
    }
}
