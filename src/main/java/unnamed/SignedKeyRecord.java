/*
 * Immutable parcelable record of an expiration time in milliseconds plus three byte arrays, each
 * held as a ByteStringWrapper. equals and hashCode cover the same four fields. writeToParcel emits
 * them as numbered fields 1 to 4 inside a single object header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class SignedKeyRecord extends ParcelableBase {
    public final long expirationTimeMillis;
    public final ByteStringWrapper handle;
    public final ByteStringWrapper publicKey;
    public final ByteStringWrapper attestation;
    public static final Parcelable.Creator<SignedKeyRecord> CREATOR = new SafeParcelCreator(16);

    /**
     * Each array is null-checked before it is wrapped, because wrap reads its length. The whole
     * array, from offset 0, is wrapped.
     */
    public SignedKeyRecord(final long expirationTimeMillis, final byte[] handleBytes, final byte[] publicKeyBytes, final byte[] attestationBytes) {
        super(0);
        Checks.checkNotNull(handleBytes);
        final ByteStringWrapper handle = ByteStringWrapper.wrap(handleBytes, 0, handleBytes.length);
        Checks.checkNotNull(publicKeyBytes);
        final ByteStringWrapper publicKey = ByteStringWrapper.wrap(publicKeyBytes, 0, publicKeyBytes.length);
        Checks.checkNotNull(attestationBytes);
        final ByteStringWrapper attestation = ByteStringWrapper.wrap(attestationBytes, 0, attestationBytes.length);
        this.expirationTimeMillis = expirationTimeMillis;
        Checks.checkNotNull(handle);
        this.handle = handle;
        Checks.checkNotNull(publicKey);
        this.publicKey = publicKey;
        Checks.checkNotNull(attestation);
        this.attestation = attestation;
    }

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof SignedKeyRecord)) {
            return false;
        }
        final SignedKeyRecord wrapper = (SignedKeyRecord)o;
        // The expiry is compared as a primitive and each wrapper through ObjectsUtil.equal. These
        // are the same four values that hashCode combines, so equal records hash alike.
        return this.expirationTimeMillis == wrapper.expirationTimeMillis && ObjectsUtil.equal(this.handle, wrapper.handle) && ObjectsUtil.equal(this.publicKey, wrapper.publicKey) && ObjectsUtil.equal(this.attestation, wrapper.attestation);
    }

    @Override
    public final int hashCode() {
        // The long is boxed so that all four fields feed a single Arrays.hashCode call.
        return Arrays.hashCode(new Object[] { this.expirationTimeMillis, this.handle, this.publicKey, this.attestation });
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        // The position returned here must be passed to finishObjectHeader after every field has
        // been written.
        final int beginObjectHeader = ParcelWriter.beginObjectHeader(dest, 20293);
        // Field 1 is a long, written as a size-8 header followed by the raw value. The byte arrays
        // take field numbers 2 to 4. These numbers fix the parcel layout, so anything that reads
        // this parcel must use the same numbers.
        ParcelWriter.writeFieldHeader(dest, 1, 8);
        dest.writeLong(this.expirationTimeMillis);
        ParcelWriter.writeByteArray(dest, 2, this.handle.toByteArray(), false);
        ParcelWriter.writeByteArray(dest, 3, this.publicKey.toByteArray(), false);
        ParcelWriter.writeByteArray(dest, 4, this.attestation.toByteArray(), false);
        ParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }


}
