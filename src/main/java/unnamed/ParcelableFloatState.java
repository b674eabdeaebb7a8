/*
 * Snapshot-aware mutable float. Each value lives in a chain of FloatStateRecord objects headed by
 * state. Reads go through SnapshotKt.readable; a write takes the snapshot lock, obtains a record
 * writable in the current snapshot, stores the value, and then calls notifyWrite. The value can
 * also be written to a Parcel as a single float.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.compose.runtime.snapshots.Snapshot;

import kotlin.Unit;
import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

public final class ParcelableFloatState extends StateObjectBase implements Parcelable, ParcelableState, StateRecordHolder {
    @JvmField
    @NotNull
    public static final Parcelable.Creator<ParcelableFloatState> CREATOR = new FloatStateCreator(0);

    @Override
    public final void prependStateRecord(final StateRecord stateRecord) {
        // Replaces the head of the record chain. The parameter is cast, so a record of any other
        // type throws ClassCastException.
        this.state = (FloatStateRecord)stateRecord;
    }

    public FloatStateRecord state;

    @Override
    public final StateRecord firstStateRecord() {
        return this.state;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @NotNull
    public static final Companion Companion = new Companion(null);

    @Override
    public final StateRecord mergeRecords(final StateRecord stateRecord, final StateRecord stateRecord2, final StateRecord stateRecord3) {
        // Two conflicting records merge to the second argument only when both hold the same value;
        // otherwise null is returned.
        if (((FloatStateRecord)stateRecord2).value == ((FloatStateRecord)stateRecord3).value) {
            return stateRecord2;
        }
        return null;
    }

    @Override
    public final StateObjectPolicy policy() {
        final EmptyContext impl = EmptyContext.INSTANCE;
        impl.getClass();
        return impl;
    }

    public ParcelableFloatState(final float floatValue) {
        super();
        final Snapshot currentSnapshot = SnapshotKt.currentSnapshot();
        // The first record is stamped with the current snapshot's id from g(). Outside the global
        // snapshot, a second record with id 1 and the same value is chained after it.
        final FloatStateRecord state = new FloatStateRecord(currentSnapshot.g(), floatValue);
        if (!(currentSnapshot instanceof GlobalSnapshot)) {
            state.next = new FloatStateRecord(1L, floatValue);
        }
        this.state = state;
    }

    public final void setFloatValue(final float n) {
        Snapshot snapshot = null;
        final FloatStateRecord floatStateRecord = (FloatStateRecord)SnapshotKt.readable(this.state);
        // Writing the value that is already visible does nothing: no record is created and no
        // write is notified.
        if (floatStateRecord.value == n) {
            return;
        }
        final FloatStateRecord state = this.state;
        // The writable record is obtained under the lock. notifyWrite runs after the lock is
        // released, using the snapshot captured inside it.
        synchronized (SnapshotKt.lock) {
            Snapshot.e.getClass();
            snapshot = SnapshotKt.currentSnapshot();
            final FloatStateRecord floatStateRecord2 = (FloatStateRecord)SnapshotKt.writable(state, this, snapshot, floatStateRecord);
            floatStateRecord2.value = n;
            final Unit instance = Unit.INSTANCE;
        }
        SnapshotKt.notifyWrite(snapshot, this);
    }

    @Override
    public final String toString() {
        return "MutableFloatState(value=" + ((FloatStateRecord)SnapshotKt.readable(this.state)).value + ")@" + this.hashCode();
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        // Only the float visible to this object is written, so the parcel holds exactly one float.
        parcel.writeFloat(((FloatStateRecord)SnapshotKt.readableFor(this.state, this)).value);
    }
}
