/*
 * Single-method callback that receives an Android Surface.
 */
package unnamed;

import android.view.Surface;

public interface SurfaceConsumer {

    void setSurface(Surface surface);
}
