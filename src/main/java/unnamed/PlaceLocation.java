/*
 * Parcelable value holding a map position with a place name and address. writeToParcel writes the
 * three fields between a begin and a finish header call. The numbers 2, 3 and 4 are the keys under
 * which each field is stored.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

public final class PlaceLocation extends ParcelableBase
{
    @NonNull
    public static final Parcelable.Creator<PlaceLocation> CREATOR;
    public final LatLng latLng;
    public final String name;
    public final String address;
    
    public PlaceLocation(final LatLng latLng, final String name, final String address) {
        super(0);
        this.latLng = latLng;
        this.name = name;
        this.address = address;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        final int t = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.putParcelable(parcel, 2, this.latLng, n, false);
        ParcelWriter.putString(parcel, 3, this.name, false);
        ParcelWriter.putString(parcel, 4, this.address, false);
        // Must follow the field writes, because it closes the block opened by beginHeader using
        // the returned position t.
        ParcelWriter.finishHeader(parcel, t);
    }
    
    static {
        CREATOR = new IndexedParcelableCreator(4);
    }
}
