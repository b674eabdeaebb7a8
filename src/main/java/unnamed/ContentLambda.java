/*
 * Two-argument function object that renders content through CompositionLocalsProvider with a fixed
 * owner, UriHandler and changed value.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.node.Owner;
import androidx.compose.ui.platform.UriHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.Nullable;

public final class ContentLambda extends LambdaBase implements Function2 {

    final Owner owner;
    final UriHandler uriHandler;
    final Function2<Composer, Integer, Unit> content;
    final int changed;

    public ContentLambda(Owner owner, UriHandler uriHandler, Function2<? super Composer, ? super Integer, Unit> content, int changed) {
        super(2);
        this.owner = owner;
        this.uriHandler = uriHandler;
        this.content = (Function2<Composer, Integer, Unit>) content;
        this.changed = changed;
    }

    public final void invoke(@Nullable Composer composer, int par2) {
        // The incoming par2 is ignored. The stored changed value, with its lowest bit set, goes
        // through interleaveBits; for example, changed 6 becomes 7 first.
        CompositionLocalsProvider.provide(owner, uriHandler, content, composer, CameraCapabilityChecker.interleaveBits(changed | 1));
    }

    @Override
    public Object invoke(Object first, Object second) {
        // The generic entry point unboxes the second argument, which must be a Number, and always
        // returns Unit.
        invoke((Composer) first, ((Number) second).intValue());
        return Unit.INSTANCE;
    }
}
