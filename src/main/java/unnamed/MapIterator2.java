/*
 * Iterates one of two map types, chosen by mode. Mode 0 uses com.google.common.collect.j and
 * returns keys, and mode 1 uses CompactMap and returns values. Each call first compares the map's
 * count with the snapshot taken at construction and reports a concurrent modification on mismatch.
 * next() records lastIndex so that remove() can delete that entry once.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;

public abstract class MapIterator2 implements Iterator {
    /**
     * Index of the element last returned by next(). -1 means there is nothing to remove.
     */
    public int lastIndex;
    /**
     * A negative value ends the iteration.
     */
    public int nextIndex;
    /**
     * Snapshot of the map's count. remove() advances it by 32 before removing, so later checks
     * still pass only if the removal moves the map's count by that same amount.
     */
    public int expectedModCount;
    /**
     * 0 for the j map, 1 for CompactMap. Only the two constructors set it.
     */
    public final int mode;
    public final AbstractMap map;

    public MapIterator2(CompactMap compactMap) {
        this.mode = 1;
        this.map = compactMap;
        this.expectedModCount = CompactMap.modCount(compactMap);
        this.nextIndex = compactMap.firstIndex();
        this.lastIndex = -1;
    }

    public abstract Object keyAt(int i);

    public abstract Object valueAt(int i);

    @Override
    public final boolean hasNext() {
        // Both modes share the same test.
        switch (this.mode) {
            case 0:
                return this.nextIndex >= 0;
            default:
                return this.nextIndex >= 0;
        }
    }

    @Override
    public final Object next() {
        int i = this.mode;
        AbstractMap abstractMap = this.map;
        switch (i) {
            case 0:
                com.google.common.collect.j guavaMap = (com.google.common.collect.j) abstractMap;
                // In mode 0 the map's b stands in for the count check.
                if (guavaMap.b == this.expectedModCount) {
                    if (hasNext()) {
                        int i2 = this.nextIndex;
                        this.lastIndex = i2;
                        Object objKeyAt = this.keyAt(i2);
                        this.nextIndex = guavaMap.getSuccessor(this.nextIndex);
                        return objKeyAt;
                    }
                    ElementErrors.throwNoSuchElement();
                    return null;
                }
                ModificationErrors.throwConcurrentModification();
                return null;
            default:
                CompactMap compactMap = (CompactMap) abstractMap;
                if (CompactMap.modCount(compactMap) != this.expectedModCount) {
                    ModificationErrors.throwConcurrentModification();
                    return null;
                }
                if (hasNext()) {
                    int i3 = this.nextIndex;
                    this.lastIndex = i3;
                    Object objValueAt = this.valueAt(i3);
                    this.nextIndex = compactMap.successor(this.nextIndex);
                    return objValueAt;
                }
                ElementErrors.throwNoSuchElement();
                return null;
        }
    }

    @Override
    public final void remove() {
        int i = this.mode;
        boolean z = false;
        AbstractMap abstractMap = this.map;
        switch (i) {
            case 0:
                com.google.common.collect.j guavaMap = (com.google.common.collect.j) abstractMap;
                if (guavaMap.b != this.expectedModCount) {
                    ModificationErrors.throwConcurrentModification();
                    return;
                }
                if (this.lastIndex >= 0) {
                    z = true;
                }
                MapHelpers.checkNoRemoveCall(z);
                // The count is bumped before the map is changed, so that the iterator's own
                // removal is not mistaken for an outside change.
                this.expectedModCount += 32;
                guavaMap.remove(com.google.common.collect.j._access$100(guavaMap, this.lastIndex));
                // adjustAfterRemove decides where iteration resumes, given the slot that was just
                // removed.
                this.nextIndex = guavaMap.adjustAfterRemove(this.nextIndex, this.lastIndex);
                this.lastIndex = -1;
                break;
            default:
                CompactMap compactMap = (CompactMap) abstractMap;
                if (CompactMap.modCount(compactMap) != this.expectedModCount) {
                    ModificationErrors.throwConcurrentModification();
                    return;
                }
                if (this.lastIndex >= 0) {
                    z = true;
                }
                // Without a prior next(), mode 1 reports the message and returns without removing
                // anything.
                if (!z) {
                    com.appsflyer.internal.l.e("no calls to next() since the last call to remove()");
                    return;
                }
                this.expectedModCount += 32;
                compactMap.remove(CompactMap.keyAt(compactMap, this.lastIndex));
                // nextIndex steps back one so that the element following the removed one is not
                // skipped.
                this.nextIndex--;
                this.lastIndex = -1;
                break;
        }
    }

    public MapIterator2(com.google.common.collect.j guavaMap) {
        this.mode = 0;
        this.map = guavaMap;
        this.expectedModCount = guavaMap.b;
        this.nextIndex = guavaMap.firstEntryIndex();
        this.lastIndex = -1;
    }
}
