/*
 * Cancellation handler that runs its wrapped function at most once. invoke flips the volatile flag
 * from 0 to 1 with a compare-and-set, so only the first caller, even among racing threads, passes
 * the cause to handler.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.jvm.functions.Function1;

public final class OneShotCancelHandler extends CancelHandlerBase {
    public static final AtomicIntegerFieldUpdater INVOKED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(OneShotCancelHandler.class,
            "_invoked$volatile");
    private volatile int _invoked$volatile = 0;
    public final Function1 handler;

    @Override
    public final boolean isOneShot() {
        return true;
    }

    public OneShotCancelHandler(Function1 handler) {
        super(0);
        this.handler = handler;
    }

    @Override
    public final void invoke(Throwable cause) {
        if (INVOKED_UPDATER.compareAndSet(this, 0, 1)) {
            this.handler.invoke(cause);
        }
    }
}
