package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/* Stand-in for a renamed R8-merged safe-parcel Creator absent from the tree; the kind the code
 * names: 10 reads a ParcelableRecord2 (fields 2-7 as its writeToParcel writes them). */
public final class ProtoCreator implements Parcelable.Creator {
    public final int kind;

    public ProtoCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // This stub serves only kind 10; any other kind throws IllegalArgumentException here and
        // in newArray.
        if (kind != 10) {
            throw new IllegalArgumentException("unknown creator kind " + kind);
        }
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ParcelableRecord2 record = new ParcelableRecord2();
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2: record.version = SafeParcelReader.readInt(parcel, header); break;
                case 3: record.name = SafeParcelReader.createString(parcel, header); break;
                case 4: record.weight = SafeParcelReader.readDouble(parcel, header); break;
                case 5: record.tag = SafeParcelReader.createString(parcel, header); break;
                case 6: record.timestamp = SafeParcelReader.readLong(parcel, header); break;
                case 7: record.priority = SafeParcelReader.readInt(parcel, header); break;
                default: SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return record;
    }

    @Override
    public Object[] newArray(int size) {
        if (kind != 10) {
            throw new IllegalArgumentException("unknown creator kind " + kind);
        }
        return new ParcelableRecord2[size];
    }
}
