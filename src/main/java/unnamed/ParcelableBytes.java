/*
 * A Parcelable that carries a single byte array. It writes the array as field 2 inside a header
 * block, and its CREATOR comes from CreatorFactory(4).
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public final class ParcelableBytes extends ParcelableBase {
    @NonNull
    public static final Parcelable.Creator<ParcelableBytes> CREATOR = new CreatorFactory(4);
    public                byte[]  bytes;

    @Override
    public final void writeToParcel(@NonNull Parcel out, int flags) {
        // The value returned here is passed back to endHeader, so the two calls must pair around
        // the field writes.
        int start = ParcelWriter.beginHeader(out, 20293);

        ParcelWriter.writeByteArray(out, 2, this.bytes, false);

        ParcelWriter.endHeader(out, start);
    }

    public ParcelableBytes() {
        super(0);
    }
}
