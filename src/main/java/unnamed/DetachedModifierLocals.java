/*
 * Keeps a shared detached modifier-local read scope and two node callbacks as static fields. It
 * also provides a check that reads a flag from the head node of a node's layout node.
 */
package unnamed;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.BackwardsCompatNode;
import androidx.compose.ui.node.BackwardsCompatNodeKt$DetachedModifierLocalReadScope$1;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public abstract class DetachedModifierLocals {

    @NotNull
    private static final BackwardsCompatNodeKt$DetachedModifierLocalReadScope$1 readScope = new BackwardsCompatNodeKt$DetachedModifierLocalReadScope$1();

    @NotNull
    private static final Function1<BackwardsCompatNode, Unit> resetAction = ResetActionFunction.INSTANCE;

    @NotNull
    private static final Function1<BackwardsCompatNode, Unit> detachAction = DetachActionFunction.INSTANCE;

    /**
     * Returns the single instance created when the class loads.
     */
    public static final BackwardsCompatNodeKt$DetachedModifierLocalReadScope$1 getReadScope() {
        return readScope;
    }

    public static final Function1 getResetAction() {
        return resetAction;
    }

    public static final boolean isLocalReadable(BackwardsCompatNode node) {
        return readFlag(node);
    }

    /**
     * Finds the layout node that owns node, takes the head of its node chain and casts it to
     * FlaggedNode, so a head of any other type throws ClassCastException.
     */
    private static final boolean readFlag(BackwardsCompatNode node) {
        Modifier.Node headNode = NodeUtils.requireLayoutNode(node).getNodes().getHead();
        return ((FlaggedNode) headNode).flag;
    }
}
