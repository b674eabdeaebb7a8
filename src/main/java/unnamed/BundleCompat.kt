/*
 * The Bundle extension the identity SDK's screens read their typed arguments with; it reads through
 * AndroidCompatUtils.getParcelableCompat.
 */
package unnamed

import android.os.Bundle
import android.os.Parcelable

@Suppress("UNCHECKED_CAST")
fun <T : Parcelable> Bundle.getParcelableCompat(key: String, clazz: Class<T>): T? =
    AndroidCompatUtils.getParcelableCompat(this, clazz, key) as T?
