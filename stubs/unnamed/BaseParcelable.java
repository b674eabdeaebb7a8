package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.customview.view.AbsSavedState;

/* Stand-in for a renamed saved-state base absent from the tree: androidx's AbsSavedState, which has
 * the (Parcel, ClassLoader) and (Parcelable) constructors SavedTextState calls. */
public abstract class BaseParcelable extends AbsSavedState {
    public BaseParcelable(Parcel source, ClassLoader loader) {
        super(source, loader);
    }

    public BaseParcelable(Parcelable superState) {
        super(superState);
    }
}
