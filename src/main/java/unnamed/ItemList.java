/*
 * Parcelable holding an array of ItemEntry and a revision number, with value equality over both.
 * Writing puts the array as field 1 and the revision as field 2 inside one object header; reading
 * goes through the shared creator constructed with 27.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Arrays;

public final class ItemList extends ParcelableBase {
    @NonNull
    public static final Parcelable.Creator<ItemList> CREATOR = new TypedCreator(27);

    public ItemEntry[] items;

    public int revision;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ItemList) {
            ItemList itemList = (ItemList) obj;
            int i = this.revision;
            // Arrays.equals compares element by element, so lists with equal entries and an equal
            // revision match; two null arrays also match each other.
            if (Arrays.equals(this.items, itemList.items) && ObjectsUtil.equal(i, itemList.revision)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash uses the content hash of items, consistent with the element-wise equals.
        return Arrays.hashCode(new Object[]{Integer.valueOf(Arrays.hashCode(this.items)), Integer.valueOf(this.revision)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int t = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeTypedArray(parcel, 1, this.items, i);
        // The revision gets its own field header with id 2 before the raw int is written.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.revision);
        ParcelWriter.finishObjectHeader(parcel, t);
    }

    public ItemList() {
        super(0);
    }

}
