/*
 * Holds a label, a location and extras, and writes them to a Parcel as one header-framed block.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public final class ParcelableRecord extends ParcelableBase {
    @NonNull
    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new ProtoCreator(25);
    public String label;
    public ParcelableRecord2 location;
    public ExtrasBundle extras;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // endHeader needs the value beginHeader returned; the ids 2, 3 and 5 tag each field for
        // the matching reader.
        final int data0 = ParcelWriter.beginHeader(out, 20293);
        ParcelWriter.writeString(out, 2, this.label, false);
        ParcelWriter.writeParcelable(out, 3, this.location, flags, false);
        ParcelWriter.writeParcelable(out, 5, this.extras, flags, false);
        ParcelWriter.endHeader(out, data0);
    }

    public ParcelableRecord() {
        super(0);
    }
}
