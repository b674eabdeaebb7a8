/*
 * Interface with two integer lookups by context and key, the second taking a retry flag.
 */
package unnamed;

import android.content.Context;

public interface PackageLookup {

    int getIntValue(Context context, String key);

    int getFlagValue(Context context, String key, boolean retry);
}
