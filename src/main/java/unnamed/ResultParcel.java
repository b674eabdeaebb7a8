/*
 * A Parcelable result holding a token, a signature and a mode, written as numbered fields inside
 * an object header that is opened first and closed last.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public final class ResultParcel extends ParcelableBase {
    @NonNull
    public static final Parcelable.Creator<ResultParcel> CREATOR = new ResultParcelCreator(27);

    public String token;

    public String signature;

    public int mode;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeString(dest, 2, this.token, false);
        ParcelWriter.writeString(dest, 3, this.signature, false);
        int mode = this.mode;
        // Only 1, 2 and 3 are written unchanged; any other mode, such as 7 or -1, goes out as 0,
        // while the field itself keeps its value.
        if (mode != 1 && mode != 2 && mode != 3) mode = 0;
        // The header declares 4 bytes for the single int written next.
        ParcelWriter.writeFieldHeader(dest, 4, 4);
        dest.writeInt(mode);
        ParcelWriter.finishObjectHeader(dest, start);
    }

    public ResultParcel() {
        super(0);
    }
}
