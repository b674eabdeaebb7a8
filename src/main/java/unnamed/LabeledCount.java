/*
 * A Parcelable pair of a label and a count. writeToParcel writes the label and then the count, so
 * CREATOR has to read them back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class LabeledCount implements Parcelable {
    public static final Parcelable.Creator<LabeledCount> CREATOR = new ParcelCreators(22);

    public String label;
    public int count;

    public LabeledCount(String label, int count) {
        this.label = label;
        this.count = count;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeInt(this.count);
    }

    public LabeledCount() {}
}
