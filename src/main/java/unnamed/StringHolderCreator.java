/*
 * Rebuilds a StringHolder from a safe-parcel stream whose only known field is id 1, a string.
 * Every other id is skipped, a repeated id 1 keeps its last value, and a parcel without it yields
 * a holder around null. ensureAtEnd then checks that reading ended exactly at the object's end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StringHolderCreator implements Parcelable.Creator {
    
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        String value = null;
        while (parcel.dataPosition() < end) {
            final int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) != 1) {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
            else {
                value = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StringHolder(value);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        return new StringHolder[n];
    }
}
