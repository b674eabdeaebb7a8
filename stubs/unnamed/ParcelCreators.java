package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/* Stand-in for a renamed R8-merged Parcelable.Creator absent from the tree; only the kind the code
 * names is served: 22 reads a LabeledCount (label, count, as LabeledCount writes them). */
public final class ParcelCreators implements Parcelable.Creator {
    public final int kind;

    public ParcelCreators(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        if (kind == 22) {
            String label = source.readString();
            return new LabeledCount(label, source.readInt());
        }
        throw new IllegalArgumentException("unknown creator kind " + kind);
    }

    @Override
    public Object[] newArray(int size) {
        if (kind == 22) {
            return new LabeledCount[size];
        }
        throw new IllegalArgumentException("unknown creator kind " + kind);
    }
}
