package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/* Stand-in for a renamed R8-merged safe-parcel Creator absent from the tree; the kind the code
 * names: 21 reads a ScopesParcelable (three ints and a Scope array in fields 1-4). */
public final class IndexedParcelableCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // This stub serves only kind 21; any other kind throws IllegalArgumentException here and
        // in newArray.
        if (kind != 21) {
            throw new IllegalArgumentException("unknown creator kind " + kind);
        }
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0, sessionType = 0, capabilities = 0;
        Scope[] scopes = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1: version = SafeParcelReader.readInt(parcel, header); break;
                case 2: sessionType = SafeParcelReader.readInt(parcel, header); break;
                case 3: capabilities = SafeParcelReader.readInt(parcel, header); break;
                case 4: scopes = (Scope[]) SafeParcelReader.createTypedArray(parcel, header, Scope.CREATOR); break;
                default: SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ScopesParcelable(version, sessionType, capabilities, scopes);
    }

    @Override
    public Object[] newArray(int size) {
        if (kind != 21) {
            throw new IllegalArgumentException("unknown creator kind " + kind);
        }
        return new ScopesParcelable[size];
    }
}
