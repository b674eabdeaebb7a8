/*
 * Parcelable that wraps a single string, with equality and hashing both based on that string. When
 * written, the string goes in as field 1 inside a header block, and CREATOR comes from
 * MultiTypeParcelCreator(17).
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class TokenParcelable extends ParcelableBase {
  public static final Parcelable.Creator<TokenParcelable> CREATOR;

  static {
    CREATOR = new MultiTypeParcelCreator(17);
  }

  public final String value;

  public TokenParcelable(String value) {
    super(0);
    this.value = value;
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof TokenParcelable)) {
      return false;
    }
    String otherValue = ((TokenParcelable) obj).value;
    // Equality uses only value, which matches hashCode, so equal tokens always hash alike.
    return ObjectsUtil.equal(value, otherValue);
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[] { value });
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // The position returned here must reach finishHeader, and the string write has to happen
    // between the two calls.
    int header = ParcelWriter.beginHeader(parcel, 20293);
    String str = value;
    ParcelWriter.writeString(parcel, 1, str, false);
    ParcelWriter.finishHeader(parcel, header);
  }
}
