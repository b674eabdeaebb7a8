/*
 * Static helpers for Compose focus, typeface lookup and camera capability checks.
 * refreshFocusState walks up from a focus target through its ancestors. For every
 * FocusObserverNode it meets before another node carrying the 0x400 bit, it calls
 * findActiveFocusTarget and passes the result to onFocusEvent. findActiveFocusTarget runs its own
 * depth-first search over the observer's node and descendants, using NodeVector stacks.
 * findCachedTypeface shares one lazily created LookupCache under the class lock, and
 * hasVideoStabilization reads one camera characteristic.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusTargetNode;
import androidx.compose.ui.node.LayoutNode;

public abstract class FocusUtils {

     /**
      * Created on the first findCachedTypeface call and reused afterwards; it stays null until
      * then.
      */
     public static LookupCache cache;

     // Returns the first active, active-parent or captured focus state below the given node
     public static final FocusStateValue findActiveFocusTarget(FocusObserverNode eventNode) {
         Modifier.Node node = eventNode.j();
         NodeVector stack = null;
         // The node itself and its delegates are checked first
         while (true) {
             int count = 0;
             // The loop runs until node becomes null after a pop; stack stays null unless extra
             // nodes were queued.
             if (node == null) {
                 break;
             }
             if (node instanceof FocusTargetNode) {
                 FocusStateValue state = ((FocusTargetNode) node).p;
                 // Any other state does not end the search; it falls through to the pop, and the
                 // walk goes on.
                 switch (state) {
                     case Active:
                     case ActiveParent:
                     case Captured:
                         return state;
                     default:
                         break;
                 }
             } else if ((node.D() & 0x400) != 0 && node instanceof NodeDelegator) {
                 for (Modifier.Node delegate = ((NodeDelegator) node).getDelegate(); delegate != null; delegate = delegate.z()) {
                     if ((delegate.D() & 0x400) != 0) {
                         if (++count == 1) {
                             node = delegate;
                         } else {
                             if (stack == null) {
                                 stack = new NodeVector(new Modifier.Node[16]);
                             }
                             if (node != null) {
                                 stack.add(node);
                                 node = null;
                             }
                             stack.add(delegate);
                         }
                     }
                 }
                 if (count == 1) {
                     continue;
                 }
             }
             node = NodeTraversal.pop(stack);
         }
         // If this check fails, the error call below runs and null is returned instead of a state,
         // so callers may receive null.
         if (eventNode.j().I()) {
             // Then the children are walked, branch by branch
             NodeVector branches = new NodeVector(new Modifier.Node[16]);
             // When the start node has no z() successor, addChildren seeds the work list;
             // otherwise that successor is the single starting branch.
             Modifier.Node child = eventNode.j().z();
             if (child == null) {
                 NodeTraversal.addChildren(branches, eventNode.j());
             } else {
                 branches.add(child);
             }
             while (branches.isNotEmpty()) {
                 // Taking the last entry makes branches a stack, so the walk is depth-first and
                 // the most recently queued branch is searched first.
                 Modifier.Node current = (Modifier.Node) branches.removeAt(branches.size - 1);
                 // A branch whose y() value lacks the 0x400 bit is not searched itself; only its
                 // children are queued.
                 if ((current.y() & 0x400) == 0) {
                     NodeTraversal.addChildren(branches, current);
                     continue;
                 }
                 // Along the z() chain, the first node whose D() value has the 0x400 bit is
                 // searched. The break after it means later nodes on that chain and its children
                 // are never queued, so the descent stops at the first matching node in each
                 // branch.
                 for (; current != null; current = current.z()) {
                     if ((current.D() & 0x400) != 0) {
                         NodeVector pending = null;
                         while (current != null) {
                             if (current instanceof FocusTargetNode) {
                                 FocusStateValue state = ((FocusTargetNode) current).p;
                                 switch (state) {
                                     case Active:
                                     case ActiveParent:
                                     case Captured:
                                         return state;
                                     default:
                                         break;
                                 }
                             } else if ((current.D() & 0x400) != 0 && current instanceof NodeDelegator) {
                                 int count = 0;
                                 for (Modifier.Node delegate = ((NodeDelegator) current).getDelegate(); delegate != null; delegate = delegate.z()) {
                                     if ((delegate.D() & 0x400) != 0) {
                                         if (++count == 1) {
                                             current = delegate;
                                         } else {
                                             if (pending == null) {
                                                 pending = new NodeVector(new Modifier.Node[16]);
                                             }
                                             if (current != null) {
                                                 pending.add(current);
                                                 current = null;
                                             }
                                             pending.add(delegate);
                                         }
                                     }
                                 }
                                 if (count == 1) {
                                     continue;
                                 }
                             }
                             current = NodeTraversal.pop(pending);
                         }
                         break;
                     }
                 }
             }
             // Reached only when no branch held an Active, ActiveParent or Captured target.
             return FocusStateValue.Inactive;
         }
         com.appsflyer.internal.l.e("visitChildren called on an unattached node");
         return null;
     }

     // Notifies the focus event nodes among the ancestors up to the next focus target
     public static final void refreshFocusState(FocusTargetNode focusTargetNode) {
         // self is kept so that the start node is not mistaken for the next target, which would
         // end the walk at once.
         Modifier.Node self = focusTargetNode.j();
         if (focusTargetNode.j().I()) {
             Modifier.Node node = focusTargetNode.j();
             LayoutNode layoutNode = NodeTraversal.requireLayoutNode(focusTargetNode);
             while (layoutNode != null) {
                 // 0x1400 is 0x400 and 0x1000 together; a LayoutNode whose head y() value has
                 // neither bit is skipped as a whole.
                 if ((layoutNode.A().head.y() & 0x1400) != 0) {
                     for (; node != null; node = node.F()) {
                         if ((node.D() & 0x1400) != 0) {
                             // Reaching any other node with the 0x400 bit ends the whole walk, so
                             // observers above that node get no event.
                             if (node != self && (node.D() & 0x400) != 0) {
                                 return;
                             }
                             // Only nodes with the 0x1000 bit are searched for observers,
                             // including the nodes reached through the stack.
                             if ((node.D() & 0x1000) != 0) {
                                 Modifier.Node current = node;
                                 NodeVector stack = null;
                                 while (current != null) {
                                     if (current instanceof FocusObserverNode) {
                                         FocusObserverNode observerNode = (FocusObserverNode) current;
                                         // Each observer recomputes its state with a full search
                                         // of its own subtree, so the cost grows with the number
                                         // of observers met.
                                         observerNode.onFocusEvent(findActiveFocusTarget(observerNode));
                                     } else if ((current.D() & 0x1000) != 0 && current instanceof NodeDelegator) {
                                         int count = 0;
                                         for (Modifier.Node delegate = ((NodeDelegator) current).getDelegate(); delegate != null; delegate = delegate.z()) {
                                             if ((delegate.D() & 0x1000) != 0) {
                                                 if (++count == 1) {
                                                     current = delegate;
                                                 } else {
                                                     if (stack == null) {
                                                         stack = new NodeVector(new Modifier.Node[16]);
                                                     }
                                                     if (current != null) {
                                                         stack.add(current);
                                                         current = null;
                                                     }
                                                     stack.add(delegate);
                                                 }
                                             }
                                         }
                                         if (count == 1) {
                                             continue;
                                         }
                                     }
                                     current = NodeTraversal.pop(stack);
                                 }
                             }
                         }
                     }
                 }
                 // The walk moves on to the LayoutNode returned by C(), resuming at the tail of
                 // its NodeSequence. When that sequence is null, node is cleared and the loop
                 // simply moves up again.
                 layoutNode = layoutNode.C();
                 if (layoutNode != null) {
                     NodeSequence nodes = layoutNode.A();
                     if (nodes != null) {
                         node = nodes.tail();
                         continue;
                     }
                 }
                 node = null;
             }
             // Normal exit after the last LayoutNode; the error call below is reached only when
             // the check at the top fails.
             return;
         }
         com.appsflyer.internal.l.e("visitAncestors called on an unattached node");
     }

     /**
      * synchronized puts cache creation and the lookup under the class lock, so concurrent first
      * calls through this method create only one LookupCache. Each call builds a new
      * TypefaceRequest from name as the lookup key.
      */
     public static synchronized CachedTypeface findCachedTypeface(String name) {
         TypefaceRequest request = new TypefaceRequest(name);
         if (cache == null) {
             cache = new LookupCache(2);
         }

         return (CachedTypeface)cache.get(request);
     }

     public static boolean hasVideoStabilization(CameraCharacteristicsWrapper characteristicsWrapper) {
         // Below API 33 the characteristic is never read and the result is false.
         if (Build.VERSION.SDK_INT >= 33) {
             int[] modes = (int[]) characteristicsWrapper.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
             // A missing or empty mode list means no support.
             if (modes == null || modes.length == 0) {
                 return false;
             }
             for (int i : modes) {
                 // Any occurrence of the mode value 2 in the list is enough for true.
                 if (i == 2) {
                     return true;
                 }
             }
         }
         return false;
     }


}
