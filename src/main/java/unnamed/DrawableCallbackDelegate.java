/*
 * Forwards a child drawable's callbacks to the host WrappingDrawable, so redraw requests and
 * animation scheduling from the child act on the host instead. The drawable argument is ignored in
 * every method.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableCallbackDelegate
        implements Drawable.Callback {

    public final WrappingDrawable host;

    public DrawableCallbackDelegate(WrappingDrawable host) {
        this.host = host;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        host.invalidateSelf();
    }

    @Override
    public void scheduleDrawable(
            Drawable drawable,
            Runnable runnable,
            long time
    ) {
        host.scheduleSelf(runnable, time);
    }

    @Override
    public void unscheduleDrawable(
            Drawable drawable,
            Runnable runnable
    ) {
        host.unscheduleSelf(runnable);
    }
}
