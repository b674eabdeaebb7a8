package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/* Stand-in for a renamed R8-merged safe-parcel Creator absent from the tree; the kind the code
 * names: 9 reads an EmptyParcelable (an object header with no fields). */
public final class MultiCreator implements Parcelable.Creator {
    public final int kind;

    public MultiCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind != 9) {
            throw new IllegalArgumentException("unknown creator kind " + kind);
        }
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            SafeParcelReader.skipUnknownField(parcel, SafeParcelReader.readHeader(parcel));
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new EmptyParcelable();
    }

    @Override
    public Object[] newArray(int size) {
        if (kind != 9) {
            throw new IllegalArgumentException("unknown creator kind " + kind);
        }
        return new EmptyParcelable[size];
    }
}
