package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/* Stand-in for a renamed R8-merged Parcelable.Creator absent from the tree; only the kind the code
 * names is served: 13 reads a TimeModel (hour, minute, second, format, as TimeModel writes them). */
public final class IndexedCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        if (kind == 13) {
            int hour = source.readInt();
            int minute = source.readInt();
            int second = source.readInt();
            return new TimeModel(hour, minute, second, source.readInt());
        }
        throw new IllegalArgumentException("unknown creator kind " + kind);
    }

    @Override
    public Object[] newArray(int size) {
        if (kind == 13) {
            return new TimeModel[size];
        }
        throw new IllegalArgumentException("unknown creator kind " + kind);
    }
}
