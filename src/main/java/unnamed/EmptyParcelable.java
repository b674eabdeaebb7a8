/*
 * Parcelable that carries no data. Writing emits only an object header that is opened and closed
 * at once, and reading goes through the shared creator constructed with 9.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public final class EmptyParcelable extends ParcelableBase {
    @NonNull
    public static final Parcelable.Creator<EmptyParcelable> CREATOR = new MultiCreator(9);

    public EmptyParcelable() {
        super(0);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int t = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.finishObjectHeader(parcel, t);
    }
}
