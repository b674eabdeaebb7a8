/*
 * Parcelable value that pairs a token reference id with a provider id. equals, hashCode and
 * toString all use exactly these two fields. writeToParcel writes them as fields 2 and 3 of one
 * framed object.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class TokenReference extends ParcelableBase {
    public final String referenceId;
    public static final android.os.Parcelable.Creator<TokenReference> CREATOR = new MultiTypeParcelCreator(16);
    public final int providerId;

    @Override
    public final String toString() {
        RecorderErrorHandler helper = new RecorderErrorHandler(this);
        helper.add("tokenReferenceId", this.referenceId);
        helper.add("tokenProvider", this.providerId);
        return helper.toString();
    }

    public TokenReference(String referenceId, int providerId) {
        super(0);

        this.referenceId = referenceId;
        this.providerId = providerId;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof TokenReference) {
            TokenReference reference = (TokenReference)other;
            return ObjectsUtil.equal(this.referenceId, reference.referenceId) && this.providerId == reference.providerId;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Boxes the int into the array, so the hash uses the same two fields as equals.
        return Arrays.hashCode(new Object[]{referenceId, providerId});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The start position returned here is needed by endObject, so every field must be written
        // between these two calls.
        int start = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeString(parcel, 2, this.referenceId, false);
        // The int field is written as a field-3 header with a four-byte size, followed by the raw
        // value.
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.providerId);
        ParcelWriter.endObject(parcel, start);
    }
}
