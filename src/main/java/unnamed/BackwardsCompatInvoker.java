/*
 * Shared one-argument function that calls d0 on the BackwardsCompatNode it receives and returns
 * Unit.
 */
package unnamed;

import androidx.compose.ui.node.BackwardsCompatNode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class BackwardsCompatInvoker extends Lambda implements Function1 {
    public static final BackwardsCompatInvoker INSTANCE = new BackwardsCompatInvoker();

    public BackwardsCompatInvoker() {
        super(1);
    }

    /**
     * The argument must be a BackwardsCompatNode; any other type fails with ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {
        invoke((BackwardsCompatNode) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull BackwardsCompatNode backwardsCompatNode) {
        backwardsCompatNode.d0();
    }
}
