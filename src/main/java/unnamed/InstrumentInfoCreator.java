/*
 * Rebuilds an InstrumentInfo from a parcel by reading tagged fields until the object's end
 * position. Fields 2 and 3 are read as strings and field 4 as an int; any other id is skipped. The
 * values go to the constructor in the order 2, 3, 4.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.InstrumentInfo;

public final class InstrumentInfoCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new InstrumentInfo[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Defaults for fields missing from the parcel: 0 for the int and null for both strings.
        int field4 = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String field2 = null;
        String field3 = null;
        // Fields may come in any order; each header gives the id that picks the branch below.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 2) {
                switch (fieldId) {
                    case 3:
                        field3 = SafeParcelReader.createString(parcel, header);
                        break;
                    case 4:
                        field4 = SafeParcelReader.readInt(parcel, header);
                        break;
                    default:
                        // Skipping unknown ids lets the parcel hold extra fields without breaking
                        // this read.
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            } else {
                field2 = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new InstrumentInfo(field2, field3, field4);
    }
}
