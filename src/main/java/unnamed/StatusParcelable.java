/*
 * Immutable parcelable record of four ints and a long timestamp, written as a self-describing
 * object with numbered fields and read back through the SafeParcelCreator held in CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatusParcelable extends ParcelableBase {

    public static final Parcelable.Creator<StatusParcelable> CREATOR = new SafeParcelCreator(1);

    public final int code;

    public final int count;

    public final int flags;

    public final int index;

    public final long timestamp;

    public StatusParcelable(int code, int count, int flags, int index, long timestamp) {
        super(0);
        this.code = code;
        this.count = count;
        this.flags = flags;
        this.index = index;
        this.timestamp = timestamp;
    }

    /**
     * Field numbers 1 to 5 follow declaration order, and each header gives the payload size: 4
     * bytes for the int fields and 8 for timestamp. The handle from beginObject must be passed to
     * endObject after the last field. The flags parameter is separate from the flags field and is
     * not written.
     */
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int m = ParcelWriter.beginObject(out, 20293);
        ParcelWriter.writeFieldHeader(out, 1, 4);

        final int codeInt = this.code;
        out.writeInt(codeInt);

        ParcelWriter.writeFieldHeader(out, 2, 4);
        int countInt = this.count;
        out.writeInt(countInt);
        ParcelWriter.writeFieldHeader(out, 3, 4);

        int flagsInt = this.flags;
        out.writeInt(flagsInt);
        ParcelWriter.writeFieldHeader(out, 4, 4);

        int indexInt = this.index;
        out.writeInt(indexInt);
        ParcelWriter.writeFieldHeader(out, 5, 8);
        long temp = this.timestamp;
        out.writeLong(temp);
        ParcelWriter.endObject(out, m);
    }
}
