/*
 * The typed Parcelable reads of API level 34 and later, for callers that also run on older
 * releases: CompatUtils reads a CustomTabsOptions from a parcel, AndroidCompatUtils any class from
 * a bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.auth0.android.provider.CustomTabsOptions;

public abstract class RingtoneUtils {
    public static Parcelable readParcelable(Parcel parcel, ClassLoader classLoader) {
        return parcel.readParcelable(classLoader, CustomTabsOptions.class);
    }

    @SuppressWarnings("unchecked")
    public static Object getParcelable(Bundle bundle, Class<?> clazz, String key) {
        return bundle.getParcelable(key, (Class<Parcelable>) clazz);
    }
}
