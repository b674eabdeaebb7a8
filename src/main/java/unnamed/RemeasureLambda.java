/*
 * Singleton Function1 over layout nodes: when the node's Q() check holds, it calls LayoutNode.l0
 * with false and 3. The generic invoke casts its argument and returns Unit.
 */
package unnamed;

import androidx.compose.ui.node.LayoutNode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class RemeasureLambda extends LambdaBase implements Function1 {
    public static final RemeasureLambda INSTANCE = new RemeasureLambda();

    public RemeasureLambda() {
        super(1);
    }

    public final void invoke(@NotNull LayoutNode layoutNode) {
        if (layoutNode.Q()) {
            LayoutNode.l0(layoutNode, false, 3);
        }
    }

    @Override
    public Object invoke(Object obj) {
        invoke((LayoutNode) obj);
        return Unit.INSTANCE;
    }
}
