/*
 * Deferred work whose complete call hands null media items to the callback given at construction;
 * the mode, fixed by the constructor, picks a branch in complete.
 */
package unnamed;

import android.os.Bundle;

public final class DeferredCallback extends DeferredBase {
    public final MultiTypeHandler callback;
    public final int mode;

    public DeferredCallback(String name, MultiTypeHandler callback, int mode) {
        super(name);
        this.mode = mode;
        this.callback = callback;
    }

    /**
     * Always sets mode 2; owner and options are accepted but not stored.
     */
    public DeferredCallback(CallbackOwner owner, String name, MultiTypeHandler callback, Bundle options) {
        super(name);
        this.mode = 2;
        this.callback = callback;
    }

    @Override
    public final void complete() {
        switch (this.mode) {
            case 0: {
                this.callback.sendMediaItems(null);
                return;
            }
            case 1: {
                this.callback.sendMediaItems(null);
                return;
            }
        }
        this.callback.sendMediaItems(null);
    }
}
