/*
 * Helpers that read a typed Parcelable from a Bundle across Android versions and fill the
 * is_primary, data2 and data3 columns on a ContentProviderOperation builder.
 */
package unnamed

import android.content.ContentProviderOperation
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import kotlin.Pair

object AndroidCompatUtils {

    @JvmStatic
    fun getParcelableCompat(bundle: Bundle, clazz: Class<*>, key: String): Any? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            RingtoneUtils.getParcelable(bundle, clazz, key)
        } else {
            // Before API 34 the untyped getter is used, and a value of the wrong class yields null
            // rather than a mismatched object.
            val deprecated = bundle.getParcelable<Parcelable>(key)
            if (clazz.isInstance(deprecated)) deprecated else null
        }

    @JvmStatic
    fun addIsPrimary(builder: ContentProviderOperation.Builder, isPrimary: Boolean?) {
        // Both null and false store 0.
        val value = if (isPrimary == true) 1 else 0

        builder.withValue("is_primary", value)
    }

    @JvmStatic
    fun addDataPair(builder: ContentProviderOperation.Builder, data: Pair<String?, String>) {
        builder.withValue("data2", data.first)
        if (data.second.isNotEmpty()) {
            builder.withValue("data3", data.second)
        }
    }
}
