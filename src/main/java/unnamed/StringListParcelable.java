/*
 * Parcelable pairing a name with a list of items. writeToParcel opens a header, writes the name as
 * field 1 and the list as field 2, then closes the header using the start position that
 * beginHeader returned.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class StringListParcelable extends ParcelableBase {
   public static final Parcelable.Creator<StringListParcelable> CREATOR = new SafeParcelCreator(10);
   public final String name;
   public final List items;

   public StringListParcelable(String name, ArrayList items) {
      super(0);
      this.name = name;
      this.items = (List)items;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // 20293 marks the start of the object header
      int headerStart = ParcelWriter.beginHeader(parcel, 20293);
      ParcelWriter.writeString(parcel, 1, this.name, false);
      ParcelWriter.writeList(parcel, 2, this.items, false);
      ParcelWriter.endHeader(parcel, headerStart);
   }
}
