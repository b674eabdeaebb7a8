/*
 * Mutable parcelable record of six public fields. writeToParcel emits them as numbered fields 2
 * through 7 inside one object header, and CREATOR is a ProtoCreator built with 10.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public final class ParcelableRecord2 extends ParcelableBase {
    public int version;
    public String name;
    public double weight;
    public String tag;
    public long timestamp;
    public int priority;
    @NonNull
    public static final Parcelable.Creator<ParcelableRecord2> CREATOR;

    static {
        CREATOR = new ProtoCreator(10);
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        final int beginObjectHeader = ParcelWriter.beginObjectHeader(dest, 20293);
        final int version = this.version;
        // Fixed-size values get a header carrying their byte size (4 for int, 8 for double and
        // long) before the raw value. Strings go through writeString with their field number.
        ParcelWriter.writeFieldHeader(dest, 2, 4);
        dest.writeInt(version);
        // Numbering starts at 2, so no field 1 is ever written.
        ParcelWriter.writeString(dest, 3, this.name, false);
        final double weight = this.weight;
        ParcelWriter.writeFieldHeader(dest, 4, 8);
        dest.writeDouble(weight);
        ParcelWriter.writeString(dest, 5, this.tag, false);
        final long timestamp = this.timestamp;
        ParcelWriter.writeFieldHeader(dest, 6, 8);
        dest.writeLong(timestamp);
        final int priority = this.priority;
        ParcelWriter.writeFieldHeader(dest, 7, 4);
        dest.writeInt(priority);
        ParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }

    public ParcelableRecord2() {
        super(0);
    }
}
