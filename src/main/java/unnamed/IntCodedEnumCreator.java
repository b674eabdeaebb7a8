/*
 * Restores an IntCodedEnum from the single int code read from the parcel. An unknown code becomes
 * an unchecked RuntimeException, because createFromParcel cannot throw checked exceptions.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntCodedEnumCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int code = parcel.readInt();

      try {
         Object value = IntCodedEnum.fromCode(code);
         return value;
      } catch (IntCodedEnum.UnknownCodeException exception) {
         Throwable cause = (Throwable)exception;
         throw new RuntimeException(cause);
      }
   }

   @Override
   public final Object[] newArray(int size) {
      return new IntCodedEnum[size];
   }
}
