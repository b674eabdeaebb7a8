/*
 * Rebuilds an AuthResult from a safe-parcel stream. createFromParcel reads the object header to
 * find where the object ends, fills six locals by field id, and passes them to the AuthResult
 * constructor in id order. newArray supplies a typed AuthResult array for Parcelable array
 * creation.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;

public final class AuthResultCreator implements Parcelable.Creator {
    
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        String firstValue = null;
        String secondValue = null;
        String thirdValue = null;
        ArrayList stringList = null;
        GoogleSignInAccount googleSignInAccount = null;
        PendingIntent pendingIntent = null;
        // Reads field after field until the end position given by the header. A field id seen
        // twice keeps its last value, and any id absent from the parcel leaves its local null.
        while (parcel.dataPosition() < end) {
            final int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1: {
                    firstValue = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 2: {
                    secondValue = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 3: {
                    thirdValue = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 4: {
                    stringList = SafeParcelReader.createStringList(parcel, header);
                    continue;
                }
                case 5: {
                    googleSignInAccount = (GoogleSignInAccount)SafeParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                    continue;
                }
                case 6: {
                    pendingIntent = (PendingIntent)SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    continue;
                }
                // Ids outside 1 to 6 are skipped by their encoded size, so objects written with
                // extra fields still decode.
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
            }
        }
        // Checks that reading stopped exactly at the object's end and fails otherwise.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AuthResult(firstValue, secondValue, thirdValue, stringList, googleSignInAccount, pendingIntent);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        return new AuthResult[n];
    }
}
