/*
 * Holds a shared Quirks value. When the class is first loaded, it registers a listener on the
 * quirk settings holder that runs on a direct executor.
 */
package unnamed;

import androidx.camera.core.impl.QuirkSettingsHolder;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;

public abstract class CameraQuirks {
    /**
     * Volatile, so a write made on one thread is visible to reads on others.
     */
    public volatile static Quirks quirks;

    static {
       QuirkSettingsHolder.instance().observe(CameraXExecutors.directExecutor(), new QuirkSettingsListener(1));
    }

}
