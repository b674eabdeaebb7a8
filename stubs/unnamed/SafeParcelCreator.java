package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import java.util.ArrayList;

/* Stand-in for a renamed R8-merged safe-parcel Creator absent from the tree; the kinds the code names:
 * 1 reads a StatusParcelable, 10 a StringListParcelable, field by field as their writeToParcel writes them. */
public final class SafeParcelCreator implements Parcelable.Creator {
    public final int kind;

    public SafeParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        if (kind == 1) {
            int code = 0, count = 0, flags = 0, index = 0;
            long timestamp = 0L;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1: code = SafeParcelReader.readInt(parcel, header); break;
                    case 2: count = SafeParcelReader.readInt(parcel, header); break;
                    case 3: flags = SafeParcelReader.readInt(parcel, header); break;
                    case 4: index = SafeParcelReader.readInt(parcel, header); break;
                    case 5: timestamp = SafeParcelReader.readLong(parcel, header); break;
                    default: SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new StatusParcelable(code, count, flags, index, timestamp);
        }
        if (kind == 10) {
            String name = null;
            ArrayList items = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1: name = SafeParcelReader.createString(parcel, header); break;
                    case 2: items = SafeParcelReader.createStringList(parcel, header); break;
                    default: SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new StringListParcelable(name, items);
        }
        throw new IllegalArgumentException("unknown creator kind " + kind);
    }

    @Override
    public Object[] newArray(int size) {
        if (kind == 1) {
            return new StatusParcelable[size];
        }
        if (kind == 10) {
            return new StringListParcelable[size];
        }
        throw new IllegalArgumentException("unknown creator kind " + kind);
    }
}
