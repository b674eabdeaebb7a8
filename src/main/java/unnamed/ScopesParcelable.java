/*
 * Holds a version, a session type, a capabilities int and an array of Scope objects, and writes
 * them into a Parcel as one framed object. The CREATOR, built from IndexedParcelableCreator with
 * index 21, is what turns a parcel back into an instance.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ScopesParcelable extends SafeParcelableBase {
    public static final Parcelable.Creator<ScopesParcelable> CREATOR = new IndexedParcelableCreator(21);
    public final int version;
    public final int sessionType;
    public final int capabilities;
    public final Scope[] scopes;

    public ScopesParcelable(int version, int secondVersion, int capabilities, Scope[] scopes) {
        super(0);
        this.version = version;
        this.sessionType = secondVersion;
        this.capabilities = capabilities;
        this.scopes = scopes;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here must be passed to finishObject, and every field has to be
        // written between the two calls.
        int start = ParcelWriter.beginObject(parcel, 20293);
        // Each int field is preceded by a header carrying its field number (1 to 3) and a size of
        // 4 bytes.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.sessionType);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.capabilities);
        ParcelWriter.writeTypedArray(parcel, 4, this.scopes, flags);
        ParcelWriter.finishObject(parcel, start);
    }
}
