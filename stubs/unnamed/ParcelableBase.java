package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/* Stand-in for a renamed safe-parcelable base absent from the tree: play-services' AbstractSafeParcelable
 * (describeContents 0); the int the subclasses pass is unused. */
public abstract class ParcelableBase extends AbstractSafeParcelable {
    public ParcelableBase() {
    }

    public ParcelableBase(int unused) {
    }
}
