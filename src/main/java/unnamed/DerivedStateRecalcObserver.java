/*
 * Records every snapshot state object read during a derived state's calculation in an identity
 * table. For each object it keeps the smallest age, where age is the current snapshot value minus
 * a fixed offset. If the calculation reads the derived state itself, the error is reported through
 * a helper and null is returned.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DerivedStateRecalcObserver implements Function1 {

    public final DerivedValueState derivedState;
    public final IntHolder snapshot;
    public final ObjectIntTable identityTable;
    public final int offset;

    public DerivedStateRecalcObserver(DerivedValueState derivedState, IntHolder snapshot, ObjectIntTable identityTable, int offset) {
        this.derivedState = derivedState;
        this.snapshot = snapshot;
        this.identityTable = identityTable;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object state) {
        if (state != this.derivedState) {
            if (state instanceof SnapshotStateObject) {
                // Example: snapshot.value 10 and offset 4 give age 6; if the table already holds 3
                // for this state, the min below keeps 3.
                int age = this.snapshot.value - this.offset;
                ObjectIntTable table = this.identityTable;
                int result = table.indexOf(state);
                // An object not yet in the table counts as Integer.MAX_VALUE, so the new age
                // always wins.
                int oldAge = result >= 0 ? table.values[result] : Integer.MAX_VALUE;
                int age2 = Math.min(age, oldAge);
                int index = table.findInsertionIndex(state);
                int insertIndex = index;
                if (index < 0) {
                    // A negative insertion index encodes a free slot as ~slot, so -3 becomes slot
                    // 2.
                    insertIndex = index ^ 0xFFFFFFFF;
                }
                table.keys[insertIndex] = state;
                table.values[insertIndex] = age2;
            }
            return Unit.INSTANCE;
        } else {
            com.appsflyer.internal.l.e("A derived state calculation cannot read itself");
            return null;
        }
    }
}
