/*
 * Adds one string to its base class's saved state, written and read right after the base fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.customview.view.AbsSavedState;

public final class SavedTextState extends AbsSavedState {
    public static final Parcelable.Creator<SavedTextState> CREATOR = new ParcelCreator(13);
    public String text;

    public SavedTextState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.text = parcel.readString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Must stay in the same order as the read in the Parcel constructor.
        parcel.writeString(this.text);
    }

    public SavedTextState(Parcelable parcelable) {
        super(parcelable);
    }
}
