/*
 * Holds an optional name and an array of UuidEntry values, and carries both through an Android
 * Parcel. Every constructor except the Parcel one sorts the array in place, with this instance as
 * the comparator. The Parcel constructor keeps the array in the order it was written. Equality and
 * the lazily cached hash both depend only on name and entries.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.UUID;

public final class ServerControl implements Comparator, Parcelable {

	// Optional name; null when not set.
	public final String name;

	/** The entries, sorted by their UUID. */
	public final UuidEntry[] entries;
	public final int entryCount;

	// Cached hash code; 0 until first computed.
	public int cachedHashCode;

	// Returns this instance if the name matches, otherwise a new instance with the given name and the same entries.
	public ServerControl withName(String str) {
		// The entries array is passed on uncopied, so both instances share the same array.
		if (!ObjectEquals.areEqual(name, str)) {
			return new ServerControl(str, false, entries);
		}
		return this;
	}

	// Entries with the common UUID are ordered after the others.
	@Override
	public int compare(Object o, Object o1) {
		UuidEntry first = (UuidEntry) o;
		UuidEntry second = (UuidEntry) o1;
		UUID uuid = UuidConstants.COMMON_UUID;
		return uuid.equals(first.uuid)
				? uuid.equals(second.uuid)
						? 0
						: 1
				: first.uuid.compareTo(second.uuid);
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj != null) {
			Class<?> cls = obj.getClass();
			if (ServerControl.class == cls) {
				ServerControl other = (ServerControl) obj;
				// Arrays.equals compares element by element in order, so both arrays must already
				// be sorted for equal sets of entries to match; entryCount is derived and not
				// compared.
				if (ObjectEquals.areEqual(this.name, other.name) && Arrays.equals(entries, other.entries)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// A hash that really computes to 0 is never cached, so it is recomputed on every call.
		if (cachedHashCode == 0) {
			String str = this.name;
			// With a null name and no entries this gives 31 * 0 + Arrays.hashCode of an empty
			// array, which is 1.
			cachedHashCode = (31 * (str == null ? 0 : str.hashCode())) + Arrays.hashCode(entries);
		}
		return cachedHashCode;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(name);
		parcel.writeTypedArray(entries, 0);
	}

	public static final Parcelable.Creator<ServerControl> CREATOR = new IndexedParcelableCreator(19);

	public ServerControl(Parcel parcel) {
		name = parcel.readString();
		// The array is taken in written order and is not sorted again.
		UuidEntry[] parsed = (UuidEntry[]) parcel.createTypedArray(UuidEntry.CREATOR);
		int i = ObjectEquals.SDK_INT;
		entries = parsed;
		entryCount = entries.length;
	}

	// Create a new instance from a copy of the provided entries.
	public ServerControl(UuidEntry... values) {
		this((String) null, true, values);
	}

	// Create a new instance with the provided name and entries, copying the entries first if requested; the entries are sorted in place.
	public ServerControl(String str, boolean copy, UuidEntry... values) {
		this.name = str;
		if (copy) {
			// Cloning keeps the caller's array unchanged; without it the caller's array is
			// reordered by the sort below.
			values = (UuidEntry[]) values.clone();
		}
		this.entries = values;
		this.entryCount = values.length;
		// This instance serves as the Comparator here, so compare() decides the order.
		Arrays.sort(values, this);
	}

	public ServerControl(String str, ArrayList arrayList) {
		// toArray already returns a fresh array, so copy is passed as false.
		this(str, false, (UuidEntry[]) arrayList.toArray(new UuidEntry[0]));
	}
}
