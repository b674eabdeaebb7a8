/*
 * Adapts a value collector to two kinds of target. Mode 0 hands each value to a Consumer; any
 * other mode ignores the value and triggers a state sync.
 */
package unnamed;

import androidx.core.util.Consumer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CollectorAdapter implements ValueCollector {
    public final int mode;
    public final Object target;

    public CollectorAdapter(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.mode) {
            case 0:
                ((Consumer) this.target).accept(obj);
                return Unit.INSTANCE;
            default:
                StateSyncer stateSyncer = (StateSyncer) this.target;
                Object result;
                // A closed state skips the sync. Otherwise the suspension marker is passed back
                // unchanged so the caller suspends, and any other result becomes Unit.
                if (!(stateSyncer.state.current() instanceof ClosedState)) {
                    result = StateSyncer.sync(stateSyncer, true, continuation);
                    if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        result = Unit.INSTANCE;
                    }
                } else {
                    result = Unit.INSTANCE;
                }
                return result;
        }
    }
}
