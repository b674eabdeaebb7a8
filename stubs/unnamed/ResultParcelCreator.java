package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/* Stand-in for a renamed R8-merged safe-parcel Creator absent from the tree; the kind the code
 * names: 27 reads a ResultParcel (token, signature, mode in fields 2-4). */
public final class ResultParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ResultParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind != 27) {
            throw new IllegalArgumentException("unknown creator kind " + kind);
        }
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ResultParcel result = new ResultParcel();
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2: result.token = SafeParcelReader.createString(parcel, header); break;
                case 3: result.signature = SafeParcelReader.createString(parcel, header); break;
                case 4: result.mode = SafeParcelReader.readInt(parcel, header); break;
                default: SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return result;
    }

    @Override
    public Object[] newArray(int size) {
        if (kind != 27) {
            throw new IllegalArgumentException("unknown creator kind " + kind);
        }
        return new ResultParcel[size];
    }
}
