/*
 * Parcelable identity of an account made of a name and a type, compared by value. The constructor
 * normalizes and checks the name and requires a type. equals and hashCode both use the two fields,
 * and writeToParcel stores them under keys 1 and 2.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Arrays;

public final class AccountIdentity extends ParcelableBase
{
    @NonNull
    public static final Parcelable.Creator<AccountIdentity> CREATOR;
    public final String accountName;
    public final String accountType;
    
    public AccountIdentity(final String s, final String accountType) {
        super(0);
        // The name is checked for null before trim runs, so trim cannot fail.
        Checks.checkPresent(s, "Account identifier cannot be null");
        final String trim = s.trim();
        // Surrounding whitespace is removed first: "  work  " becomes "work", while "   " trims to
        // an empty string and is rejected.
        Checks.checkNotEmpty(trim, "Account identifier cannot be empty");
        this.accountName = trim;
        Checks.requireNonNull(accountType);
        this.accountType = accountType;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof AccountIdentity)) {
            return false;
        }
        final AccountIdentity accountIdentity = (AccountIdentity)o;
        return ObjectsUtil.equal(this.accountName, accountIdentity.accountName) && ObjectsUtil.equal(this.accountType, accountIdentity.accountType);
    }
    
    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal identities always have equal
        // hashes.
        return Arrays.hashCode(new Object[] { this.accountName, this.accountType });
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        final int t = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.putString(parcel, 1, this.accountName, false);
        ParcelWriter.putString(parcel, 2, this.accountType, false);
        ParcelWriter.finishHeader(parcel, t);
    }
    
    static {
        CREATOR = new TypedParcelableCreator(1);
    }
}
