/*
 * Static helper for Android Bundles.
 */
package unnamed;

import android.os.Bundle;

public abstract class BundleUtils
{
    public static void applyClassLoader(final Bundle bundle) {
        if (bundle != null) {
            // Lets the Bundle unmarshal classes that this class's loader can see. A null bundle is
            // ignored.
            bundle.setClassLoader(BundleUtils.class.getClassLoader());
        }
    }
}
