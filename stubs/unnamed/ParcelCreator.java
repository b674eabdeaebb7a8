package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/* Stand-in for a renamed R8-merged ClassLoaderCreator absent from the tree; the kind the code
 * names: 13 reads a SavedTextState. */
public final class ParcelCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source, ClassLoader loader) {
        if (kind != 13) {
            throw new IllegalArgumentException("unknown creator kind " + kind);
        }
        return new SavedTextState(source, loader);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createFromParcel(source, null);
    }

    @Override
    public Object[] newArray(int size) {
        if (kind != 13) {
            throw new IllegalArgumentException("unknown creator kind " + kind);
        }
        return new SavedTextState[size];
    }
}
