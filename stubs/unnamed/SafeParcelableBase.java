package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/* Stand-in for a renamed safe-parcelable base absent from the tree (ScopesParcelable extends it). */
public abstract class SafeParcelableBase extends AbstractSafeParcelable {
    public SafeParcelableBase(int unused) {
    }
}
