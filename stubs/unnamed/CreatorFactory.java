/*
 * Reads a ParcelableBytes from a safe parcel, skipping fields other than 2 up to the end its
 * header gives, which ensureAtEnd checks; any kind but 4 throws in both methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/* Stand-in for a renamed R8-merged safe-parcel Creator absent from the tree; the kind the code
 * names: 4 reads a ParcelableBytes (its bytes in field 2). */
public final class CreatorFactory implements Parcelable.Creator {
    public final int kind;

    public CreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind != 4) {
            throw new IllegalArgumentException("unknown creator kind " + kind);
        }
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ParcelableBytes result = new ParcelableBytes();
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) == 2) {
                result.bytes = SafeParcelReader.createByteArray(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return result;
    }

    @Override
    public Object[] newArray(int size) {
        if (kind != 4) {
            throw new IllegalArgumentException("unknown creator kind " + kind);
        }
        return new ParcelableBytes[size];
    }
}
